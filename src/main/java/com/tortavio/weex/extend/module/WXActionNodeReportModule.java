package com.tortavio.weex.extend.module;

import com.alibaba.fastjson.JSON;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.tortavio.weex.models.WXActionNodeReportObject;

import java.util.HashMap;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;

/**
 * Weex 模块：行为节点上报，op 1 为曝光，2 为点击
 */
public class WXActionNodeReportModule extends WXModule {

    @JSMethod(uiThread = false)
    public void report(String json) {
        WXActionNodeReportObject node = JSON.parseObject(json, WXActionNodeReportObject.class);
        if (node == null || node.pname == null) {
            return;
        }
        HashMap<String, Object> param = node.param == null ? new HashMap<String, Object>() : new HashMap<>(node.param);
        if (node.op == ELActionNodeReport.ACTION_SHOW) {
            ELActionNodeReport.reportShow(node.pname, node.bname, param);
        } else if (node.op == ELActionNodeReport.ACTION_CLICK) {
            ELActionNodeReport.reportClick(node.pname, node.bname, param);
        }
    }
}
