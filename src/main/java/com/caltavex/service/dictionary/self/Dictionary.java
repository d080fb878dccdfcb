/*
 * Adds access to whole entries to the name lookups, one at a time, as a code map, or as a list.
 */
package com.caltavex.service.dictionary.self;

import java.util.List;
import java.util.Map;

public interface Dictionary extends Dic{

    DicItem getDicItem(String code);
    //取编码code对应的字典条目,如果对应的字典条目不存在，返回null

    Map getDicItemMap();
    //取所有编码->字典条目映射(现阶段只取值有效的)

    List getDicItems();
    //取所有字典条目(现阶段只取值有效的)
}
