/*
 * Forwards show and click events to SensorsEventReport, adding one extra map after the caller's
 * maps that sets business_line to a fixed value. Two methods take a Context and a page name, and
 * two take a page name and a second name. Otherwise all four build their arguments the same way.
 */
package com.obtara.easylive.statistics.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tortavio.framework.component.statistics.model.SensorsEventReport;
import com.obtara.common.utils.ArrayUtils;
import com.obtara.easylive.utils.MapUtils;

import java.util.Map;

/**
 * 附带 business_line 标识的节点统计上报
 */
public class StatisticsReporter  {

	@SafeVarargs
	public static void reportShowWithContext(@NonNull Context context, @NonNull String pname, Map<String, ?>... maps) {
		SensorsEventReport.reportShow(context, pname, ArrayUtils.concat(maps, MapUtils.singletonMap("business_line", "mars")));
	}

	@SafeVarargs
	public static void reportClickWithContext(@NonNull Context context, @NonNull String pname, Map<String, ?>... maps) {
		SensorsEventReport.reportClick(context, pname, ArrayUtils.concat(maps, MapUtils.singletonMap("business_line", "mars")));
	}

	@SafeVarargs
	public static void reportShow(@NonNull String pname, @NonNull String bname, Map<String, ?>... maps){
		SensorsEventReport.reportShow(pname, bname, ArrayUtils.concat(maps, MapUtils.singletonMap("business_line", "mars")));
	}

	@SafeVarargs
	public static void reportClick(@NonNull String pname, @NonNull String bname, Map<String, ?>... maps) {
		SensorsEventReport.reportClick(pname, bname, ArrayUtils.concat(maps, MapUtils.singletonMap("business_line", "mars")));
	}
}
