package cn.uc.gamesdk;

/**
 * 生成的R类，用于汇总sdk运行需要的资源，需要放在applicaton工程中，建议由工具生成 
 */
public final class R
{
	public static final class string
	{
		public static final int app_name = 0x7f040002;
	}
}
