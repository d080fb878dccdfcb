/*
 * Key of one dictionary item, made of its kind and code.
 */
package com.caltavex.service.dictionary.unite;

public interface TypeDicItemPK {

    String getKind();
    
    String getCode();
    
    boolean equals(final Object o);

}
