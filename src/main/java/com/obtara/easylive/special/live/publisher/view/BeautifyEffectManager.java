/*
 * Builds and caches the effect button lists for the body, filter and style tabs, seeds each item's
 * levels from preferences with per-type fallbacks, and keeps maps keyed by node id over those
 * lists so callers can find an item by id. Each item getter builds its list once and then rebuilds
 * the matching map on every call. The static initializer runs all three getters on class load, so
 * the maps are filled before anyone reads them. setEffectValueWithIndex is the single write path:
 * it persists a value under a key built from the id and an optional index, and mirrors it into the
 * cached node that the popup's adapters also hold.
 */
package com.obtara.easylive.special.live.publisher.view;

import com.obtara.easylive.special.model.ComposerNode;
import com.obtara.easylive.special.model.EffectButtonItem;
import com.obtara.easylive.special.model.ResourcePaths;
import com.obtara.easylive.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeautifyEffectManager implements ResourcePaths{
	/**
	 * Holder idiom: the instance is created when getInstance first touches this class, under the
	 * JVM's class-initialization locking.
	 */
	private static final class InstanceHolder {
		private static BeautifyEffectManager INSTANCE = new BeautifyEffectManager();
	}

	/**
	 * The style and filter lists are static while the body list is an instance field; each stays
	 * null until its getter first builds it.
	 */
	private static List<EffectButtonItem> styleEffectList;
	private static List<EffectButtonItem> filterEffectList;
	private List<EffectButtonItem> bodyEffectList;

	static {
		// Calling getInstance here creates the singleton, and with it the map fields, before
		// getBodyItems and the other getters fill those maps.
		getInstance().getBodyItems();
		getInstance().getStyleItems();
		getInstance().getFilterItems();
	}


	//美容
	public static float getBodyDefaultLevel(int beautyType){
		// A saved value always wins over this table; types not listed fall back to 0.5. For
		// example, type 65792 with nothing saved yields 0.60, and an unlisted type yields 0.5.
		float defaultValue = 0.5f;
		switch (beautyType){
			case 65792:
				defaultValue = 0.60f;
				break;
			case 66048:
			case 135936:
			case 136192:
				defaultValue = 0.3f;
				break;
			case 131584:
			case 132864:
				defaultValue = 0.15f;
				break;
			case 131840:
			case 132096:
				defaultValue = 0.35f;
				break;
			case 133376:
			case 134144:
				defaultValue = 0.2f;
				break;

		}
		// Same key shape that setEffectValueWithIndex writes when index is -1.
		return PrefsUtils.getFloat("byte_dance_beautify" + beautyType, defaultValue);
	}

	/**
	 * Clearing first drops stale entries; if two items share an id, the later one replaces the
	 * earlier.
	 */
	private void rebuildBodyMap() {
		if (null == bodyMap){
			bodyMap = new HashMap<>();
		}
		bodyMap.clear();
		for (int i = 0; i < bodyEffectList.size(); i++) {
			EffectButtonItem item = bodyEffectList.get(i);
			bodyMap.put(item.getComposerNode().getId(),item);
		}
	}

	//滤镜
	public static float getFilterDefaultLevel(int filterType){
		// Every filter shares the flat 0.5 fallback; the key has the same shape as the body keys.
		return PrefsUtils.getFloat("byte_dance_beautify" + filterType, 0.5f);
	}

	private void rebuildFilterMap() {
		if (null == filterMap){
			filterMap = new HashMap<>();
		}
		filterMap.clear();
		for (int i = 0; i < filterEffectList.size(); i++) {
			EffectButtonItem item = filterEffectList.get(i);
			filterMap.put(item.getComposerNode().getId(), item);
		}
	}

	//风格妆
	public static float getStyleLevel100(int style){
		// Unlisted styles return 0 at once without reading preferences; this includes 0 and -1
		// when no style is chosen. A listed style reads the key ending in "100", e.g. 459520 with
		// nothing saved yields 0.5.
		float defaultValue = 0.0f;

		switch(style){
			case 459008:
			case 459264:
			case 460032:
			case 461056:
			case 461824:
				defaultValue = 0.6f;
				break;
			case 459520:
			case 459776:
			case 461568:
				defaultValue = 0.5f;
				break;
			case 460288:
			case 460544:
			case 460800:
			case 461312:
			case 462080:
			case 462336:
				defaultValue = 0.7f;
				break;
			default:
				return 0.0f;
		}
		return  PrefsUtils.getFloat("byte_dance_beautify" + style + "100", defaultValue);
	}

	/**
	 * Second level slot with its own table: 460288 falls back to 0.7 in the "100" slot but to 0.8
	 * here.
	 */
	public static float getStyleLevel200(int style){
		float defaultValue = 0.0f;

		switch(style){
			case 459008:
			case 459264:
			case 460032:
			case 461824:
				defaultValue = 0.6f;
				break;
			case 459520:
			case 459776:
				defaultValue = 0.5f;
				break;
			case 460544:
			case 460800:
			case 461056:
			case 462080:
			case 462336:
				defaultValue = 0.7f;
				break;
			case 460288:
			case 461312:
			case 461568:
				defaultValue = 0.8f;
				break;
			default:
				return 0.0f;
		}
		return PrefsUtils.getFloat("byte_dance_beautify" + style + "200", defaultValue);
	}

	private void rebuildStyleMap() {
		if (null == styleMap){
			styleMap = new HashMap<>();
		}
		styleMap.clear();
		for (int i = 0; i < styleEffectList.size(); i++) {
			EffectButtonItem item = styleEffectList.get(i);
			styleMap.put(item.getComposerNode().getId(),item);
		}
	}

	/**
	 * Public so the popup can pass them back into setEffectValue; they are initialized before the
	 * rebuild methods first run.
	 */
	public Map<Integer,EffectButtonItem> bodyMap = new HashMap<>();
	public Map<Integer,EffectButtonItem> styleMap = new HashMap<>();
	public Map<Integer,EffectButtonItem> filterMap = new HashMap<>();

	public static BeautifyEffectManager getInstance() {
		return BeautifyEffectManager.InstanceHolder.INSTANCE;
	}

	/**
	 * Builds one single-key node per entry, pairing type, model path, key, icon and label from the
	 * same index, so every config array must be at least as long as beautyKeys.
	 */
	public List<EffectButtonItem> getBodyItems() {
		if (null == bodyEffectList){
			bodyEffectList = new ArrayList<>();
			for (int i = 0; i < BeautyEffectConfig.beautyKeys.length; i++) {
				ComposerNode node = new ComposerNode(BeautyEffectConfig.beautyEffectTypes[i],
						BeautyEffectConfig.beautyModelPaths[i],
						new String[]{BeautyEffectConfig.beautyKeys[i]},
						new float[]{getBodyDefaultLevel(BeautyEffectConfig.beautyEffectTypes[i])});
				EffectButtonItem item = new EffectButtonItem(BeautyEffectConfig.beautyIconIds[i],BeautyEffectConfig.beautyLabelIds[i],node);
				bodyEffectList.add(item);
			}
		}
		rebuildBodyMap();
		return bodyEffectList;
	}

	/**
	 * Each style node carries two levels, for slots 100 and 200. The loop length comes from
	 * styleNameIds, while ids and makeup paths are taken from the other arrays at the same index.
	 */
	public List<EffectButtonItem> getStyleItems() {
		if (styleEffectList == null) {
			styleEffectList = new ArrayList<>();
			for (int i = 0; i < BeautyEffectConfig.styleNameIds.length; i++) {
				ComposerNode node = new ComposerNode(BeautyEffectConfig.filterEffectCodes[i],BeautyEffectConfig.styleMakeupPaths[i],
						BeautyEffectConfig.filterGroupKeys,
						new float[]{getStyleLevel100(BeautyEffectConfig.filterEffectCodes[i]), getStyleLevel200(BeautyEffectConfig.filterEffectCodes[i])});
				EffectButtonItem item = new EffectButtonItem(BeautyEffectConfig.styleIconIds[i], BeautyEffectConfig.styleNameIds[i], node);
				styleEffectList.add(item);
			}
		}
		rebuildStyleMap();
		return styleEffectList;
	}

	/**
	 * Ids come from the video filter list at the same index as the icons, so that list must be at
	 * least as long as filterIconIds.
	 */
	public List<EffectButtonItem> getFilterItems() {
		if (filterEffectList == null) {
			filterEffectList = new ArrayList<>();
			for (int i = 0; i < BeautyEffectConfig.filterIconIds.length; i++) {
				ComposerNode node = new ComposerNode(VideoFilter.getVideoFilters()[i].getValue(),
						BeautyEffectConfig.filterResourcePaths[i],
						BeautyEffectConfig.filterEmptyPaths,
						new float[]{getFilterDefaultLevel(VideoFilter.getVideoFilters()[i].getValue())});

				EffectButtonItem item = new EffectButtonItem(BeautyEffectConfig.filterIconIds[i], BeautyEffectConfig.filterNameIds[i], node);

				filterEffectList.add(item);
			}
		}
		rebuildFilterMap();
		return filterEffectList;
	}

	/**
	 * Index -1 means the plain key with no suffix, and updates slot 0.
	 */
	public void setEffectValue(Map<Integer,EffectButtonItem> map,int id,float value){
		setEffectValueWithIndex(map,id,value,-1);
	}

	public void setEffectValueWithIndex(Map<Integer,EffectButtonItem> map, int id, float value, int index){

		// These three ids store a chosen item id as an int, not a level, and no node is touched.
		// The cast is exact because the ids lie below 2^24, so 460288f becomes 460288, and -1 is
		// stored as -1.
		if (id == 327680
				|| id == 65536
				|| id == 458752){
			PrefsUtils.putIntDirect("byte_dance_beautify" + id,(int)value);
			return;
		}
		// The value is persisted even when the id has no map entry. For example, id 460288 with
		// index 200 writes the key made of the prefix, 460288 and 200, which is the key
		// getStyleLevel200 reads.
		PrefsUtils.putFloatDirect("byte_dance_beautify" + id + (index == -1 ? "" : index),value);
		if (!map.containsKey(id)){
			return;
		}
		EffectButtonItem item = map.get(id);
		ComposerNode node = item.getComposerNode();

		float[] floatValues = node.getFloatValues();
		// Any index other than -1, 100 or 200 is persisted but leaves the node unchanged. The
		// array is edited in place, so the list item shared with the popup sees the new level.
		if (-1 == index || index == 100){
			floatValues[0] = value;
		}else if (index == 200){
			floatValues[1] = value;
		}
		node.setFloatValues(floatValues);
	}

	private BeautifyEffectManager() {
	}
}
