/*
 * Builds and shares one set of service tags for a two-level list: group headings in groups, and
 * each group's child tags in children under the same index as the group. init fills four groups
 * and maps key 0 to an empty list and keys 1 to 3 to the three category lists. deleteFirst removes
 * the first group and moves the three category lists down one key so group positions and child
 * keys still match. Every list is public and changed in place, so changes made through getInstance
 * are seen by every caller.
 */
package bean;

import android.util.SparseArray;

import com.quabetix.belraria.protocol.SHANGHUSERVICETAG;

import java.util.ArrayList;

public class FuWuBean {

	/**
	 * Shared instance, created on the first getInstance call; the public constructor can still
	 * create separate instances.
	 */
	private static FuWuBean fuwuBean;
	public ArrayList<SHANGHUSERVICETAG> groups;

	public SparseArray<ArrayList<SHANGHUSERVICETAG>> children;
	public ArrayList<SHANGHUSERVICETAG> repairArray;
	public ArrayList<SHANGHUSERVICETAG> beautyArray;
	public ArrayList<SHANGHUSERVICETAG> refitArray;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static final FuWuBean getInstance() {

		if (fuwuBean == null) {
			fuwuBean = new FuWuBean();
		}
		return fuwuBean;
	}

	public FuWuBean() {
		init();
	}

	/**
	 * Replaces every list with a new one, so calling it again also undoes an earlier deleteFirst.
	 */
	public void init() {

		groups = new ArrayList<SHANGHUSERVICETAG>();
		// Group order fixes the child keys below: group 0 has no children, and groups 1, 2 and 3
		// own the three lists that follow.
		groups.add(new SHANGHUSERVICETAG("全部", "", -1, -1));
		groups.add(new SHANGHUSERVICETAG("美容类", "", -1, -1));
		groups.add(new SHANGHUSERVICETAG("养护维修类", "", -1, -1));
		groups.add(new SHANGHUSERVICETAG("改装类", "", -1, -1));

		// 美容类
		beautyArray = new ArrayList<SHANGHUSERVICETAG>();
		beautyArray.add(new SHANGHUSERVICETAG("洗车", "", -1, -1));
		beautyArray.add(new SHANGHUSERVICETAG("打蜡", "", -1, -1));
		beautyArray.add(new SHANGHUSERVICETAG("镀膜", "", -1, -1));
		beautyArray.add(new SHANGHUSERVICETAG("镀晶", "", -1, -1));
		beautyArray.add(new SHANGHUSERVICETAG("封釉", "", -1, -1));
		beautyArray.add(new SHANGHUSERVICETAG("车身抛光", "", -1, -1));
		beautyArray.add(new SHANGHUSERVICETAG("玻璃贴膜", "", -1, -1));
		beautyArray.add(new SHANGHUSERVICETAG("内饰清洗", "", -1, -1));
		beautyArray.add(new SHANGHUSERVICETAG("座椅保养", "", -1, -1));
		beautyArray.add(new SHANGHUSERVICETAG("玻璃镀膜", "", -1, -1));
		beautyArray.add(new SHANGHUSERVICETAG("轮毂护理", "", -1, -1));
		beautyArray.add(new SHANGHUSERVICETAG("发动机舱清洗", "", -1, -1));
		beautyArray.add(new SHANGHUSERVICETAG("仪表盘护理", "", -1, -1));
		beautyArray.add(new SHANGHUSERVICETAG("漆面划痕处理", "", -1, -1));
		beautyArray.add(new SHANGHUSERVICETAG("室内消毒", "", -1, -1));

		// 养护维修类
		repairArray = new ArrayList<SHANGHUSERVICETAG>();
		repairArray.add(new SHANGHUSERVICETAG("保养", "", -1, -1));
		repairArray.add(new SHANGHUSERVICETAG("换机油", "", -1, -1));
		repairArray.add(new SHANGHUSERVICETAG("换机油滤", "", -1, -1));
		repairArray.add(new SHANGHUSERVICETAG("钣金", "", -1, -1));
		repairArray.add(new SHANGHUSERVICETAG("喷漆", "", -1, -1));
		repairArray.add(new SHANGHUSERVICETAG("发动机维修", "", -1, -1));
		repairArray.add(new SHANGHUSERVICETAG("冷却维修", "", -1, -1));
		repairArray.add(new SHANGHUSERVICETAG("传动维修", "", -1, -1));
		repairArray.add(new SHANGHUSERVICETAG("空调维修", "", -1, -1));
		repairArray.add(new SHANGHUSERVICETAG("悬挂制动维修", "", -1, -1));
		repairArray.add(new SHANGHUSERVICETAG("电气设备维修", "", -1, -1));
		repairArray.add(new SHANGHUSERVICETAG("车身维修", "", -1, -1));

		// 改装类
		refitArray = new ArrayList<SHANGHUSERVICETAG>();
		refitArray.add(new SHANGHUSERVICETAG("汽车隔音", "", -1, -1));
		refitArray.add(new SHANGHUSERVICETAG("音响改装", "", -1, -1));
		refitArray.add(new SHANGHUSERVICETAG("车身贴膜改色", "", -1, -1));
		refitArray.add(new SHANGHUSERVICETAG("加装导航", "", -1, -1));
		refitArray.add(new SHANGHUSERVICETAG("底盘装甲", "", -1, -1));
		refitArray.add(new SHANGHUSERVICETAG("大灯总成改装", "", -1, -1));
		refitArray.add(new SHANGHUSERVICETAG("疝气大灯改装", "", -1, -1));
		refitArray.add(new SHANGHUSERVICETAG("轮毂改装", "", -1, -1));
		refitArray.add(new SHANGHUSERVICETAG("排气改装", "", -1, -1));
		refitArray.add(new SHANGHUSERVICETAG("包真皮座椅", "", -1, -1));
		refitArray.add(new SHANGHUSERVICETAG("内饰改装", "", -1, -1));

		// Each child list is stored under its group's index in groups; key 0 gets a new empty list
		// rather than null.
		children = new SparseArray<ArrayList<SHANGHUSERVICETAG>>();
		children.put(0, new ArrayList<SHANGHUSERVICETAG>());
		children.put(1, beautyArray);
		children.put(2, repairArray);
		children.put(3, refitArray);

	}

	/**
	 * Example: before, groups has 4 entries and children is {0: empty, 1: beauty, 2: repair, 3:
	 * refit}; after, groups has 3 and children is {0: beauty, 1: repair, 2: refit}. Call it at
	 * most once after init; a second call removes another group while children stays the same.
	 */
	public void deleteFirst() {
		// Clearing first removes key 3, which would otherwise still hold refitArray after the
		// lists move down.
		children.clear();
		groups.remove(0);
		children.put(0, beautyArray);
		children.put(1, repairArray);
		children.put(2, refitArray);
	}

}
