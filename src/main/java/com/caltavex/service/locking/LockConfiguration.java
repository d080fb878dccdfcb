/*
 * Supplies per-region lock settings through static lookups. Each lookup fetches the configured
 * instance from the bean factory under "lock.lockConfig" and falls back to built-in defaults when
 * the region is unknown. The instance receives a set of Region objects through setRegionConfig,
 * and init then indexes them by name into regionMap. The static getters and getRegions depend on
 * init having run, because regionMap stays null until then.
 */
package com.caltavex.service.locking;

import com.caltavex.framework.DefaultBeanFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Lock的各种配置信息
 */
public class LockConfiguration {
	private static int defaultMaxLevel = 1;
	private static int defaultLevel = 1;
	/**
	 * 30 * 60 * 1000 = 1,800,000, thirty minutes in milliseconds.
	 */
	private static long defaultTimeToLive = 30 * 60 * 1000;
	/**
	 * Equals 300; unlike the neighbouring durations it is not multiplied by 1000.
	 */
	private static long defaultTimeout = 5 * 60;
	private static boolean reentrant = true;
	private static long defaultTimeoutOfOwner = 30 * 60 * 1000;

	private static String BEAN_NAME = "lock.lockConfig";

	/**
	 * Returns the matching region's own value, otherwise the static default; the other getters
	 * below follow the same pattern.
	 */
	public static int getMaxLevel(String region) {
		Region r = getRegion(region);

		if (r == null) {
			return defaultMaxLevel;
		} else {
			return r.getMaxLevel();
		}
	}

	public static int getDefaultLevel(String region) {
		Region r = getRegion(region);

		if (r == null) {
			return defaultLevel;
		} else {
			return r.getDefaultLevel();
		}
	}

	public static long getTimeToLive(String region) {
		Region r = getRegion(region);

		if (r == null) {
			return defaultTimeToLive;
		} else {
			return r.getTimeToLive();
		}
	}

	public static long getTimeout(String region) {
		Region r = getRegion(region);

		if (r == null) {
			return defaultTimeout;
		} else {
			return r.getTimeout();
		}
	}

	public static boolean isReentrant(String region) {
		Region r = getRegion(region);

		if (r == null) {
			return reentrant;
		} else {
			return r.isReentrant();
		}
	}

	/**
	 *  获取Owner的超时时间
	 * @param region
	 * @return 返回Owner的超时时间
	 */
	public static long getTimeoutOfOwner(String region) {
		Region r = getRegion(region);

		if (r == null) {
			return defaultTimeoutOfOwner;
		} else {
			return r.getTimeoutOfOwner();
		}
	}

	public static Set getRegions() {
		LockConfiguration lc = (LockConfiguration) DefaultBeanFactory
				.getBean(BEAN_NAME);

		return lc.getRegionNames();
	}

	public static Region getRegion(String regionName) {
		LockConfiguration lc = (LockConfiguration) DefaultBeanFactory
				.getBean(BEAN_NAME);

		return lc.getRegionInternal(regionName);
	}

	public Region getRegionInternal(String regionName) {
		return (Region) regionMap.get(regionName);
	}

	public Set getRegionConfig() {
		return regionConfig;
	}

	public void setRegionConfig(Set regionConfig) {
		this.regionConfig = regionConfig;
	}

	/**
	 * Builds the name-to-Region map from regionConfig. If two regions share a name, whichever is
	 * iterated later wins, and a null regionConfig makes this throw.
	 */
	public void init() {
		Map regions = new HashMap();

		Iterator iter = regionConfig.iterator();

		while (iter.hasNext()) {
			Region r = (Region) iter.next();

			regions.put(r.getRegionName(), r);
		}
		this.regionMap = regions;
	}

	public Set getRegionNames() {
		// Returns the map's live key view, so calling it before init throws NullPointerException.
		return regionMap.keySet();
	}

	private Set regionConfig = null;

	private Map regionMap = null;
}
