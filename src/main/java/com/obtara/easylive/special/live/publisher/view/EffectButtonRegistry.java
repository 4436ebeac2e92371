/*
 * Builds the beauty, style and filter buttons once from the parallel arrays in BeautyConfig,
 * giving each an EffectButtonItem that wraps a ComposerNode with its id, path, keys and
 * intensities. Starting intensities are read through PreferenceUtils under keys made of
 * "byte_dance_beautify" and the id, with per-id fallbacks chosen in the static intensity getters.
 * Each list getter also rebuilds a map from node id to item. updateIntensity uses such a map to
 * save a new value and write it into the matching node's float array. A static block builds
 * everything when the class is initialized.
 */
package com.obtara.easylive.special.live.publisher.view;

import com.obtara.easylive.special.model.ComposerNode;
import com.obtara.easylive.special.model.EffectButtonItem;
import com.obtara.easylive.special.model.EffectConfig;
import com.obtara.easylive.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EffectButtonRegistry implements EffectConfig {
    /**
     * Keyed by composer node id and refilled from the list on every getter call; callers pass one
     * of these maps to setIntensity or updateIntensity.
     */
    public Map<Integer, EffectButtonItem> beautyMap = new HashMap<>();
    public Map<Integer, EffectButtonItem> styleMap = new HashMap<>();
    public Map<Integer, EffectButtonItem> filterMap = new HashMap<>();

    private List<EffectButtonItem> beautyItems;
    /**
     * styleItems and filterItems are static while beautyItems belongs to the instance; with the
     * one instance made in InstanceHolder, each list is built at most once.
     */
    private static List<EffectButtonItem> styleItems;
    private static List<EffectButtonItem> filterItems;

    static {
        // Runs at class initialization: getInstance forces InstanceHolder to create the singleton,
        // then the three getters build the lists and maps, so preferences are read as soon as the
        // class is first used.
        EffectButtonRegistry.getInstance().getBeautyItems();
        EffectButtonRegistry.getInstance().getStyleItems();
        EffectButtonRegistry.getInstance().getFilterItems();
    }

    private EffectButtonRegistry() {}

    /**
     * Picks a fallback for the beauty id, then reads the saved value under "byte_dance_beautify"
     * plus the id. For example id 66048 reads byte_dance_beautify66048 with fallback 0.3f, while
     * ids not listed, such as 66304 or 131328, fall back to 0.5f. setIntensity writes the same key
     * for that id.
     */
    public static float getBeautyIntensity(int beautyId) {
        float defaultValue;
        switch (beautyId) {
            case 65792:
                defaultValue = 0.6f;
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
            default:
                defaultValue = 0.5f;
                break;
        }
        return PreferenceUtils.getFloat("byte_dance_beautify" + beautyId, defaultValue);
    }

    /**
     * Uses the same prefix as beauty ids with a 0.5f fallback, so a filter id equal to a beauty id
     * would share one saved value.
     */
    public static float getFilterIntensity(int styleId) {
        float intensity = PreferenceUtils.getFloat("byte_dance_beautify" + styleId, 0.5f);
        return intensity;
    }

    public static EffectButtonRegistry getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized inside getInstance, which the JVM class
         * initialization rules perform once.
         */
        private static EffectButtonRegistry instance = new EffectButtonRegistry();
    }

    /**
     * Reads the first style intensity from a key with "100" after the id, e.g.
     * byte_dance_beautify459008100 with fallback 0.6f; updateIntensity with argument 100 writes
     * that key. Ids not listed, including the none entry -1, return 0f without reading
     * preferences.
     */
    public static float getStyleIntensity100(int id) {
        switch (id) {
            case 459008:
            case 459264:
            case 460032:
            case 461056:
            case 461824:
                return PreferenceUtils.getFloat("byte_dance_beautify" + id + "100", 0.6f);

            case 459520:
            case 459776:
            case 461568:
                return PreferenceUtils.getFloat("byte_dance_beautify" + id + "100", 0.5f);

            case 460288:
            case 460544:
            case 460800:
            case 461312:
            case 462080:
            case 462336:
                return PreferenceUtils.getFloat("byte_dance_beautify" + id + "100", 0.7f);
            default:
                return 0f;
        }
    }

    /**
     * Same scheme with the "200" suffix for the second intensity and its own fallbacks; id 461056
     * falls back to 0.6f in getStyleIntensity100 but 0.7f here.
     */
    public static float getStyleIntensity200(int id) {
        switch (id) {
            case 459008:
            case 459264:
            case 460032:
            case 461824:
                return PreferenceUtils.getFloat("byte_dance_beautify" + id + "200", 0.6f);

            case 459520:
            case 459776:
                return PreferenceUtils.getFloat("byte_dance_beautify" + id + "200", 0.5f);

            case 460288:
            case 461312:
            case 461568:
                return PreferenceUtils.getFloat("byte_dance_beautify" + id + "200", 0.8f);

            case 460544:
            case 460800:
            case 461056:
            case 462080:
            case 462336:
                return PreferenceUtils.getFloat("byte_dance_beautify" + id + "200", 0.7f);

            default:
                return 0f;
        }
    }

    /**
     * Clears and refills the map from the list so lookups match the list; if two items shared a
     * node id, the later one would win. The null check covers the public field having been set to
     * null.
     */
    private void refreshBeautyMap() {
        if (beautyMap == null) {
            beautyMap = new HashMap<>();
        }
        beautyMap.clear();
        for (EffectButtonItem item : beautyItems) {
            beautyMap.put(item.getComposerNode().getId(), item);
        }
    }

    /**
     * Same rebuild for the static style list.
     */
    private void refreshStyleMap() {
        if (styleMap == null) {
            styleMap = new HashMap<>();
        }
        styleMap.clear();
        for (EffectButtonItem item : styleItems) {
            styleMap.put(item.getComposerNode().getId(), item);
        }
    }

    private void refreshFilterMap() {
        if (filterMap == null) {
            filterMap = new HashMap<>();
        }
        filterMap.clear();
        for (EffectButtonItem item : filterItems) {
            filterMap.put(item.getComposerNode().getId(), item);
        }
    }

    /**
     * Builds the list only on the first call, taking entry i of each beauty array; later calls
     * return the same list and only rebuild beautyMap. Each node gets one key and one intensity,
     * read once, so later changes reach it only through updateIntensity.
     */
    public List<EffectButtonItem> getBeautyItems() {
        if (beautyItems == null) {
            beautyItems = new ArrayList<>();
            for (int i = 0; i < BeautyConfig.beautyKeys.length; i++) {
                ComposerNode composerNode =
                        new ComposerNode(BeautyConfig.beautyIds[i], BeautyConfig.beautyCategories[i], new String[]{BeautyConfig.beautyKeys[i]}
                                , new float[]{getBeautyIntensity(BeautyConfig.beautyIds[i])});
                EffectButtonItem item = new EffectButtonItem(BeautyConfig.beautyIcons[i], BeautyConfig.beautyLabels[i], composerNode);
                beautyItems.add(item);
            }
        }
        refreshBeautyMap();
        return beautyItems;
    }

    public List<EffectButtonItem> getStyleItems() {
        if (styleItems == null) {
            styleItems = new ArrayList<>();
            // Loop length comes from styleLabels; every node gets the same styleCategories array
            // as its keys and two intensities, so index 0 (id -1) gets {0f, 0f}.
            for (int i = 0; i < BeautyConfig.styleLabels.length; i++) {
                ComposerNode composerNode =
                        new ComposerNode(BeautyConfig.styleIds[i], BeautyConfig.stylePaths[i], BeautyConfig.styleCategories
                                , new float[]{getStyleIntensity100(BeautyConfig.styleIds[i]), getStyleIntensity200(BeautyConfig.styleIds[i])});
                EffectButtonItem item = new EffectButtonItem(BeautyConfig.styleIcons[i], BeautyConfig.styleLabels[i], composerNode);
                styleItems.add(item);
            }
        }
        refreshStyleMap();
        return styleItems;
    }

    public List<EffectButtonItem> getFilterItems() {
        if (filterItems == null) {
            filterItems = new ArrayList<>();
            for (int i = 0; i < BeautyConfig.filterIcons.length; i++) {
                ComposerNode composerNode =
                        new ComposerNode(VideoFilter.getVideoFilters()[i].getValue(), BeautyConfig.filterPaths[i], BeautyConfig.filterCategories
                                , new float[]{getFilterIntensity(VideoFilter.getVideoFilters()[i].getValue())});
                EffectButtonItem item = new EffectButtonItem(BeautyConfig.filterIcons[i], BeautyConfig.filterLabels[i], composerNode);
                filterItems.add(item);
            }
        }
        refreshFilterMap();
        return filterItems;
    }

    /**
     * Single-value form: argument -1 saves under the plain key and writes index 0, the shape
     * beauty and filter nodes are built with.
     */
    public void setIntensity(Map<Integer, EffectButtonItem> map, int beatyId, float intensity) {
        updateIntensity(map, beatyId, intensity, -1);
    }

    /**
     * Saves first, then updates the node found in the given map; ids missing from the map are only
     * saved. Argument 200 addresses index 1, which exists only on style nodes built with two
     * intensities.
     */
    public void updateIntensity(Map<Integer, EffectButtonItem> map, int beautyId, float intensity, int argument) {
        // these three ids are stored as int values and have no composer node to update
        if (beautyId == 65536
                || beautyId == 458752
                || beautyId == 327680) {
            // The cast truncates toward zero, so 2.7f is stored as 2.
            PreferenceUtils.putIntUnchecked("byte_dance_beautify" + beautyId, (int) intensity);
        } else {
            // Argument -1 adds no suffix; otherwise the argument is appended, e.g. id 459008 with
            // 200 saves byte_dance_beautify459008200, the key getStyleIntensity200 reads.
            PreferenceUtils.putFloat("byte_dance_beautify" + beautyId + (argument == -1 ? "" : argument), intensity);
            if (map.containsKey(beautyId)) {
                ComposerNode composerNode = map.get(beautyId).getComposerNode();
                float[] intensities = composerNode.getFloatValues();
                // Arguments other than -1, 100 or 200 are saved under their own suffix but leave
                // the array unchanged.
                if (argument == -1 || argument == 100) {
                    intensities[0] = intensity;
                } else if (argument == 200) {
                    intensities[1] = intensity;
                }
                composerNode.setFloatValues(intensities);
            }
        }
    }
}
