/*
 * Kind-and-code key for the global dictionary, with a no-arg constructor and setters as well as
 * the two-field constructor. equals accepts any TypeDicItemPK with the same kind and code, and
 * hashCode combines the same two fields, so equal keys hash alike.
 */
package com.caltavex.service.dictionary.unite;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 全局字典主键：类别和编码
 */
@SuppressWarnings("serial")
public class DictionaryPK implements TypeDicItemPK, Serializable {

    private String kind;

    private String code;

    public DictionaryPK() {
    }

    public DictionaryPK(String kind, String code) {
        this.kind = kind;
        this.code = code;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean equals(final Object o) {
        if (!(o instanceof TypeDicItemPK)) {
            return false;
        }
        TypeDicItemPK other = (TypeDicItemPK) o;
        // EqualsBuilder treats two nulls as equal, so keys with a null kind or code still compare
        // consistently.
        return new EqualsBuilder().append(kind, other.getKind()).append(code, other.getCode()).isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder().append(kind).append(code).toHashCode();
    }
}
