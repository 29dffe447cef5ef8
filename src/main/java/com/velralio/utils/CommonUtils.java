package com.velralio.utils;

/**
 * <公共一些基础的方法集合类>
 */
public final class CommonUtils
{
	public static String TAG = "HorizontalListViewUtil";

	private static boolean flagOne = false;
	private static boolean flagTwo = false;
	private static boolean flagThree = false;
	/**
	 * <br>
	 * 说明：判断是否设置了标识
	 * 
	 * @param allFlag
	 *            所有标识
	 * @param flag
	 *            传入的标识值
	 * @return boolean 返回类型
	 */
	public static boolean hasFlag(int allFlag, int flag)
	{
		// True only when every bit of flag is set in allFlag. allFlag 6 with flag 2 gives true,
		// with flag 3 false, and flag 0 always gives true.
		int flagResult = allFlag & flag;
			
		return flagResult == flag;
	}

	/**
	 * 是否为空
	 * 
	 * @param obj
	 *            检测对象
	 * @return boolean 返回类型
	 */
	public static boolean isNull(Object obj)
	{
		if (obj == null)
		{
			
			return true;
		}
		return false;
	}
}
