/*
 * Helpers over flat lists of MM rows linked by a key column and a parent-id column.
 * ArrayToTreeData nests rows in place under a "children" list. The other four walk the same links
 * recursively and return comma-joined id strings upward or downward.
 */
package com.teldatro.cloud.core.kit;

import com.teldatro.cloud.core.plugin.activerecord.MM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

/**
 * 
 * @Descrip Mydata 树结构，目前实现两种迭代树
 *          <p>
 *          1. 需要指定 key 和 pid 的维护 2. 未指定的键的标准树遍历结构
 *          </p>
 */
public class TreeKit {

	/**
	 * Mutates the given maps and returns the same objects. Example: rows {id:1}, {id:2,pid:1} give
	 * roots [1] with 1.children = [2].
	 */
	public static List<MM> ArrayToTreeData(List<MM> mydata, String keyName,
			String pidName) {
		Map<Object, Object> itemsByKey = new HashMap<Object, Object>();
		List<MM> roots = new ArrayList<MM>();

		// Rows without keyName are skipped here and in the second pass, so they appear nowhere in
		// the result; for a duplicate key the later row wins.
		for (MM item : mydata) {
			if (!item.containsKey(keyName))
				continue;
			itemsByKey.put(item.get(keyName), item);
		}

		for (MM item : mydata) {
			if (!item.containsKey(keyName))
				continue;
			// A missing, null or unknown parent id makes the row a root.
			if (!item.containsKey(pidName) || null == item.get(pidName)
					|| (!itemsByKey.containsKey(item.get(pidName)))) {
				roots.add(item);
				continue;
			}
			Map parent = (Map) itemsByKey.get(item.get(pidName));
			if (!parent.containsKey("children")) {
				List<MM> children = new ArrayList<MM>();
				children.add(item);
				parent.put("children", children);
				continue;
			}
			List<MM> children = (List<MM>) (parent.get("children"));
			children.add(item);
			parent.put("children", children);

		}
		return roots;

	}

	/**
	 * Every row needs a value under keyName, and the matched row one under pidName. Walks upward:
	 * rows {1,pid 0}, {5,pid 1} give "5,1," for id 5; the walk ends at pid 0 (adds a trailing
	 * comma) or at an id with no row (no comma).
	 */
	public static String getParentId(List<MM> list, Long id, String keyName,
			String pidName) {
		MM m = null;
		for (MM mm : list) {
			if (mm.getLong(keyName).equals(id)) {
				m = mm;
				break;
			}
		}
		if (m == null) {
			return id.toString();
		} else {
			Long fatherId = m.getLong(pidName);
			if (fatherId == 0L) {
				return id.toString() + ",";
			} else {
				return id + "," + getParentId(list, fatherId, keyName, pidName);
			}
		}
	}

	/**
	 * Drops the starting id only when its row has a nonzero parent: for id 5 above it returns
	 * "1,"; for a root or an unknown id it returns that id itself.
	 */
	public static String getParentIdNotIncludeCurrent(List<MM> list, Long id,
			String keyName, String pidName) {
		MM m = null;
		for (MM mm : list) {
			if (mm.getLong(keyName).equals(id)) {
				m = mm;
				break;
			}
		}
		if (m == null) {
			return id.toString();
		} else {
			Long fatherId = m.getLong(pidName);
			if (fatherId == 0L) {
				return id.toString() + ",";
			} else {
				return getParentId(list, fatherId, keyName, pidName);
			}
		}
	}

	/**
	 * Depth-first, parent before children: if 1 has children 2 and 3, and 2 has child 4, the
	 * result is "1,2,4,3,". The id must have a row and every row needs a pidName value.
	 */
	public static String getChildrenId(List<MM> list, Long id, String keyName,
			String pidName) {
		MM m = null;
		// 获取当前元素
		for (MM mm : list) {
			if (mm.getLong(keyName).equals(id)) {
				m = mm;
				break;
			}
		}
		Long mid = m.getLong(keyName);
		// 获取孩子元素
		List<MM> newList = new ArrayList<MM>();
		for (MM mm : list) {
			Long pId = mm.getLong(pidName);
			if (pId.equals(mid)) {
				newList.add(mm);
			}
		}

		if (CollectionUtils.isEmpty(newList)) {
			return id.toString() + ",";
		}
		String idList = id.toString() + ",";

		for (MM cMM : newList) {
			idList += getChildrenId(list, cMM.getLong(keyName), keyName, pidName);
		}
		return idList;
	}

	/**
	 * Same walk without the starting id: "2,4,3," for the example above, and "" when it has no
	 * children.
	 */
	public static String getChildrenIdNotIncludeCurrent(List<MM> list, Long id,
			String keyName, String pidName) {
		MM m = null;
		for (MM mm : list) {
			if (mm.getLong(keyName).equals(id)) {
				m = mm;
				break;
			}
		}
		Long mid = m.getLong(keyName);
		List<MM> newList = new ArrayList<MM>();
		for (MM mm : list) {
			Long pId = mm.getLong(pidName);
			if (pId.equals(mid)) {
				newList.add(mm);
			}
		}

		if (CollectionUtils.isEmpty(newList)) {
			return "";
		}
		String idList = "";
		for (MM cMM : newList) {
			idList += getChildrenId(list, cMM.getLong(keyName), keyName, pidName);
		}
		return idList;
	}

}
