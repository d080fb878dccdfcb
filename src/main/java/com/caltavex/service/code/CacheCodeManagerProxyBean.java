/*
 * A read-through cache in front of another CodeManager. Each lookup checks CacheDepthUtil in the
 * configured region first and asks target only on a miss. Non-empty results from target are
 * stored. A cache error is logged as a warning and yields an empty result without consulting
 * target. target must be set before any lookup.
 */
package com.caltavex.service.code;

import com.caltavex.framework.cache.CacheDepthUtil;
import com.caltavex.framework.cache.CacheException;

import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 带Cache的CodeManager代理，未命中时从target中获取GeneralCode。
 */
public class CacheCodeManagerProxyBean implements CodeManager
{
    protected static final String DEFAULT_REGION = "default";


    protected Log logger = LogFactory.getLog(getClass());

    protected CodeManager target;

    protected String categoryListKey = "categoryList";

    // 缺省的使用的general_code的Cache域。
    protected String generalCodeRegion = DEFAULT_REGION;


    public GeneralCode getGeneralCode(String codeType, String codeID)
    {
        try {
            //get类型 对象 一级key 二级key
            GeneralCode object = (GeneralCode) CacheDepthUtil.get(generalCodeRegion, codeType, 
                                                    GeneralCode.class, codeID);

            // On a miss, target is asked. When target also returns null, a fresh empty GeneralCode
            // is returned and nothing is cached, so the next call asks target again.
            if (object == null) {
                object = target.getGeneralCode(codeType, codeID);
                //put类型 key 对象
                if (object != null)
                    CacheDepthUtil.put(generalCodeRegion, generateKey(codeType, 
                                                    GeneralCode.class ,codeID), object);
                else
                    object = new GeneralCode();
            }
                

            return object;

        } catch (CacheException ex) {
            // A failing put also lands here, so an object already fetched from target is dropped
            // and an empty GeneralCode is returned.
            logger.warn("[w] " + ex.getMessage());

            return new GeneralCode();
        }
    }


    public List getGeneralCodeList(String codeType)
    {
        try {

            List list = CacheDepthUtil.getList(generalCodeRegion, codeType);         

                    

            // A cached empty list counts as a miss, just like null.
            if (list == null || list.isEmpty()) {
                list = target.getGeneralCodeList(codeType);

                // Empty lists from target are not cached. Non-empty ones are stored with "codeID"
                // as the field name.
                if (!list.isEmpty())
                    CacheDepthUtil.putList(generalCodeRegion, codeType, 
                                                 list, "codeID");
            }
              

                

            return list;
        } catch (CacheException ex) {
            logger.warn("[w] " + ex.getMessage());

            // The shared immutable empty list, so callers must not add to it.
            return Collections.EMPTY_LIST;
        }
    }


    /**
     * There is no separator between the class name and fieldKey. Type "SEX", class GeneralCode and
     * ID "1" give "SEX.com.caltavex.service.code.GeneralCode1".
     */
    protected static Object generateKey(Object listKey, Class clazz, 
                                        String fieldKey)
    {
        return listKey + "." + clazz.getName() + fieldKey;
    }


    public CodeManager getTarget() {
        return target;
    }


    public void setTarget(CodeManager target) {
        this.target = target;
    }


    public String getGeneralCodeRegion() {
        return generalCodeRegion;
    }


    public void setGeneralCodeRegion(String generalCodeRegion) {
        this.generalCodeRegion = generalCodeRegion;
    }
}
