/*
 * Holds one global dictionary entry whose id supplies the kind and code, along with a display
 * name, a validity flag string, a memo, an optional sort number and a kind description. Identity
 * rests on the id alone: equals, hashCode and toString read only getId(), so two entries with the
 * same id but different names are equal. isValid turns the free-text flag into a boolean, and
 * compareTo orders entries of one kind for sorted collections.
 */
package com.caltavex.service.dictionary.unite;

import com.caltavex.service.dictionary.DictionaryException;
import com.caltavex.service.dictionary.DictionaryUtil;

import java.io.Serializable;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 数据字典 Dictionary Table 全局字典
 */
@SuppressWarnings("serial")
public class Dictionary implements TypeDicItem, Serializable, Comparable {

    private DictionaryPK id;
    
    private String name;// 名称

    /**
     * Read by isValid(); any text outside its recognised true and false words counts as valid.
     */
    private String isValid;// 是否有效: 1-有效 0-无效

    private String memo;// 备注

    /**
     * First sort key in compareTo, ahead of the code; may stay null.
     */
    private Integer sn;// 自定排序字段
    
    /**
     * No constructor fills this; only its setter writes it.
     */
    private String kindDescribeName;// 类别描述
    
    public Dictionary(DictionaryPK id, String name, String isValid, String memo) {
        this.id = id;
        this.name = name;
        this.isValid = isValid;
        this.memo = memo;
    }

    public Dictionary() {
    }

    public Dictionary(DictionaryPK id) {
        this.id = id;
    }

    public DictionaryPK getId() {
        return this.id;
    }

    public void setId(DictionaryPK id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsValid() {
        return this.isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public String getMemo() {
        return this.memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String toString() {
        return new ToStringBuilder(this).append("id", getId()).toString();
    }

    /**
     * Null and any non-Dictionary are unequal; otherwise only the ids decide, so name, sn and the
     * flag are ignored.
     */
    public boolean equals(Object other) {
        if (!(other instanceof Dictionary)) {
            return false;
        }
        Dictionary castOther = (Dictionary) other;
        return new EqualsBuilder().append(this.getId(), castOther.getId()).isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder().append(getId()).toHashCode();
    }

    public Integer getSn() {
        return this.sn;
    }

    public void setSn(Integer sn) {
        this.sn = sn;
    }

    /**
     * Reads the code straight from id, so id must be set first.
     */
    public String getCode() {
        return this.id.getCode();
    }

    /**
     * A null flag counts as valid. Otherwise the flag is upper-cased and matched, so "no" becomes
     * "NO" and gives false, "t" becomes "T" and gives true, and an unmatched value such as "2" or
     * "x" also gives true.
     */
    public boolean isValid() {
        String isValid = getIsValid();
        if(null == isValid) {
            return true;
        }
        
        String isValidUpperCase = isValid.toUpperCase();
        if("1".equals(isValidUpperCase) || "Y".equals(isValidUpperCase) || "YES".equals(isValidUpperCase) || 
                "OK".equals(isValidUpperCase) || "TRUE".equals(isValidUpperCase) || "T".equals(isValidUpperCase)) {
            return true;
        }
        else if("0".equals(isValidUpperCase) || "N".equals(isValidUpperCase) || "NO".equals(isValidUpperCase) || 
                "NOT".equals(isValidUpperCase) || "FALSE".equals(isValidUpperCase) || "F".equals(isValidUpperCase)) {
            return false;
        }
        else {
            return true;
        }
    }

    public String getKind() {
        return getId().getKind();
    }

    public String getKindDescribeName() {
        return kindDescribeName;
    }

    /**
     * Orders items of one kind by sn, a null sn first, then by code. A null argument sorts after
     * this item, another type throws, and an id missing kind or code throws.
     */
    public int compareTo(Object o) {
        if(null == o) {
            return -1;
        }
        
        if(!(o instanceof Dictionary)) {
            throw new DictionaryException(DictionaryUtil.getDicError("object is not same type"));
        }
        
        Dictionary oo = (Dictionary)o;
        if(null == getId() || null == getId().getKind() || null == getId().getCode()) {
            throw new DictionaryException(DictionaryUtil.getDicError("object info is not complete"));
        }
        
        if(null == oo.getId() || null == oo.getId().getKind() || null == oo.getId().getCode()) {
            throw new DictionaryException(DictionaryUtil.getDicError("object info is not complete"));
        }
        
        // Items of different kinds are refused with an exception, so only one kind may share a
        // sorted collection.
        if(!getId().getKind().equals(oo.getId().getKind())) {
            throw new DictionaryException(DictionaryUtil.getDicError("object info is not complete"));
        }
        
        // A matching code returns 0 before sn is read, so differing sn values never separate one
        // code. Example: sn 1 with code "B" against sn 2 with code "A" is negative, because sn is
        // compared first.
        if(getId().getCode().equals(oo.getId().getCode())) {
            return 0;
        }
        
        // Different codes never compare equal: a null or equal sn falls back to the code.
        return new CompareToBuilder().append(getSn(), oo.getSn()).append(getId().getCode(), oo.getId().getCode()).toComparison();
    }

    public void setKindDescribeName(String kindDescribeName) {
        this.kindDescribeName = kindDescribeName;
    }
    
}
