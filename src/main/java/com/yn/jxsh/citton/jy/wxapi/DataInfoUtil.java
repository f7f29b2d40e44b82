package com.yn.jxsh.citton.jy.wxapi;

import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.TXLObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Desc : 数据缓存工具类
 */
public class DataInfoUtil {

	//data
	private static DataInfoUtil util = null;

    //组织机构数据缓存区
	private static HashMap<String, ArrayList<TXLObject>> zzjgMap = new HashMap<String, ArrayList<TXLObject>>();
    //组织机构成员页数统计缓存区
	private static HashMap<String, Integer> mPageMap = new HashMap<String, Integer>();

	public static String HEAD = "head";

	//method

	private DataInfoUtil(){}

	public static DataInfoUtil getInstance(){
		if(util == null){
			util = new DataInfoUtil();
		}
		return util;
	}

	//添加数据至缓存集合

    /**
     * 添加部门信息至缓存区
     * @param gid         部门Id
     * @param bmList      部门信息集合
     */
	public void addTxlBmToMap(String gid, ArrayList<TXLObject> bmList){

		// Departments and members share one map. The "b" and "m" suffixes keep them apart, so gid
		// "12" is stored as "12b" and "12m".
		zzjgMap.put(gid + "b", bmList);
	}

    /**
     * 添加组织机构成员信息
     * @param gid       组织机构ID
     * @param pg        当前页
     * @param memList   当前页成员信息
     */
	public void addTxlMemberToMap(String gid, int pg, ArrayList<TXLObject> memList){

		// The first add for a gid stores memList itself and records page 0, whatever pg is. After
		// that, a page is appended only when pg is exactly the last page plus 1. For example,
		// after 0 comes 1; a repeated or skipped page is dropped without notice.
		if(!mPageMap.containsKey(gid + "m")){
			zzjgMap.put(gid + "m", memList);
			mPageMap.put(gid + "m" , 0);
		}else if(pg == mPageMap.get(gid + "m") + 1){//页数顺序连续添加
			zzjgMap.get(gid + "m").addAll(memList);
			mPageMap.put(gid + "m", pg);
		}
	}

    /**
     * 从缓存区获取组织机构成员信息
     * @param gid      组织机构ID
     */
	public ArrayList<TXLObject> getTxlMembersByGid(String gid){

		if(zzjgMap.containsKey(gid + "m")){
			return zzjgMap.get(gid + "m");
		}
		// Returns null, not an empty list, when nothing is cached for this gid.
		return null;
	}

    /**
     * 从缓存区获取部门信息
     * @param gid      部门ID
     */
	public ArrayList<TXLObject> getTxlBmByGid(String gid){

		if(zzjgMap.containsKey(gid + "b")){
			return zzjgMap.get(gid + "b");
		}
		return null;
	}

    /**
     * 从缓存区获取组织机构成员个数
     * @param gid      组织机构ID
     */
	public int getMemCountByGid(String gid){

		if(zzjgMap.containsKey(gid + "m")){
			return getTxlMembersByGid(gid).size();
		}
		return 0;
	}

    /**
     * 判断缓存区是否包含该组织机构的成员信息
     * @param gid      组织机构ID
     */
	public boolean isTxlContainsM(String gid){

		return zzjgMap.containsKey(gid + "m");
	}

    /**
     * 判断缓存区是否包含该部门信息
     * @param gid      组织机构ID
     */
	public boolean isTxlContainsB(String gid){

		return zzjgMap.containsKey(gid + "b");
	}

    /**
     * 清空缓存区
     */
	public static void release(){

		// Both maps are cleared together so a page counter never outlives its member list.
		zzjgMap.clear();
		mPageMap.clear();
	}
}
