/*
 * Contract for one code-to-name dictionary: lookups by code, the whole mapping, reloading, and its
 * identifying names.
 */
package com.caltavex.service.dictionary.self;

import java.util.Map;

public interface Dic {

    String getName(String code);
    //取编码code对应的名称，如果code不存在，返回null


    String getNameOrCode(String code);
    //与取名称不同的，如果code不存在，返回code

    Map getMap();
    //取所有编码->名称映射(现阶段只取值有效的)

    void load();

    String getDicName();

    String getDicDescribeName();

}
