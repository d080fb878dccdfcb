/*
 * One dictionary entry: a code, its display name, and a validity flag.
 */
package com.caltavex.service.dictionary.self;

public interface DicItem {
    String getCode();
    String getName();
    boolean isValid();
}
