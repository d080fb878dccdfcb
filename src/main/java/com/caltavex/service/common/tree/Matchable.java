package com.caltavex.service.common.tree;

/**
 * 匹配对象<br>
 * 如果用户的提供的数据都实现了这个接口，那么在树形布局的寻找过程中、访问过程中这些值可以得到自适应
 * 
 */
public interface Matchable {

    /**
     * 判断参数值和当前节点值是否是一类值
     * 
     * @param value
     * @return -- true:是一类; false: 不是一类
     */
    public boolean match(Object value);

}
