package com.caltavex.service.dictionary.extraction;

import com.caltavex.service.dictionary.DictionaryException;

import java.util.List;

/**
 * 字典查询接口，所有字典查询的核心逻辑
 */
public interface DicDao {
	/**
	 * <li>描述：</li>
	 * <p>执行ql语句查询所有信息</p>
	 * @param ql 查询语句
	 * @param param 参数，暂不用
	 * @return List 查询结果集
	 * @exception DictionaryException
	 */
	public List queryDicItem(String ql,Object[] param) throws DictionaryException;
	/**
	 * <li>描述：</li>
	 * <p>执行ql语句查询得到某个值的code、name等信息</p>
	 * @param ql 查询语句
	 * @param param 参数，暂不用
	 * @param code 需要查询的code值
	 * @return DicItem 查询到的信息
	 * @exception DictionaryException
	 */
	public DicItemMap getDicItem(String ql,Object[] param,String code) throws DictionaryException;

}
