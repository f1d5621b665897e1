/*
 * A HashMap that can be locked against further put calls and pruned of empty values, and that can
 * be stored in a Bundle because it is Serializable.
 */
package com.solvodex.yuanhe.utils.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 数据传输对象，可以存储到bundle
 * 
 * @param <K>
 * @param <V>
 */
public class DTO<K, V> extends HashMap<K, V> implements Serializable {
	private static final long serialVersionUID = -6377960213315892547L;

	private boolean readonly = false;

	@Override
	public V put(K objKey, V objValue) {
		// Only put checks this flag, so remove and removeEmptyValueItem still work in read-only
		// mode.
		if (readonly) {
			throw new RuntimeException("属性只读");
		}

		return super.put(objKey, objValue);
	}

	/**
	 * 设置为只读,防止扩充属性
	 * 
	 * @param readonly
	 *            是否是只读模式
	 */
	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	/**
	 * 过滤掉DTO中的空属性值
	 */
	public void removeEmptyValueItem() {
		// Removing through the iterator avoids a ConcurrentModificationException. For {a=null,
		// b=0}, a is removed and b is kept, because 0 prints as "0".
		Iterator<Map.Entry<K, V>> it = entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<K, V> entry = it.next();
			if (entry.getValue() == null || "".equals(String.valueOf(entry.getValue()))) {
				it.remove();
			}
		}
	}
}
