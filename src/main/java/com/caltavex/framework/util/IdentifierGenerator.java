package com.caltavex.framework.util;

import java.io.Serializable;

/**
 * Collaborates with DAO (Persister) to create a new identifier value if necessary.
 */
public interface IdentifierGenerator {

    /**
     * Creates a new identifier value.
     * @return   Serializable Returns a Serializable
     */
    public Serializable generate(boolean isDirtyCheck);

    /**
     * 生成一个主键
     * @return 主键字符串
     */
    public String generate();

}
