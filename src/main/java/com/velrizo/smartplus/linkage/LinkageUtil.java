/*
 * Builds a JSON view of the default user's linkages, each with its factor and execution lists
 * loaded through their own DAOs, and switches a linkage's state together with its factors' state.
 * All three DAOs are made once per instance from the same context.
 */
package com.velrizo.smartplus.linkage;

import android.content.Context;

import com.velrizo.godbox.android.util.CommonUtil;
import com.velrizo.smartplus.dao.LinkageDao;
import com.velrizo.smartplus.dao.LinkageExeDao;
import com.velrizo.smartplus.dao.LinkageFactorDao;
import com.velrizo.smartplus.domain.Linkage;

import java.util.List;

import net.arnx.jsonic.JSON;

import org.json.JSONArray;
import org.json.JSONException;

public class LinkageUtil {
    Context context;
    LinkageDao linkageDao;
    LinkageFactorDao factorDao;
    LinkageExeDao exeDao;

    public LinkageUtil(Context context) {
        this.context = context;
        linkageDao = new LinkageDao(context);
        factorDao = new LinkageFactorDao(context);
        exeDao = new LinkageExeDao(context);
    }

    /**
     * 查询所有联动数据
     */
    public JSONArray getLinkageData() {
        // Every query below is scoped to this user, and each linkage id must be non-null because
        // intValue() is called on it.
        String userId = CommonUtil.getDefaultUser(context);
        List<Linkage> linkageDatas = linkageDao.getLinkages(userId);
        for (Linkage link : linkageDatas) {
            link.setFactorList(factorDao.getLinkageFactors(userId, link.getLinkageId().intValue()));
            link.setExeList(exeDao.getLinkageExes(userId, link.getLinkageId().intValue()));
        }
        // Serialises with JSONIC, then reparses into an org.json array; if parsing fails the trace
        // is printed and null is returned.
        String linkageJson = JSON.encode(linkageDatas);
        JSONArray linkageArray = null;
        try {
            linkageArray = new JSONArray(linkageJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return linkageArray;
    }
    
    /**
     * 修改联动和告警触发关系状态
     */
    public void updateLinkState(String linkageId,String state){
    	// Both strings must be decimal integers; both are parsed before the first update, so a
    	// NumberFormatException leaves nothing changed.
    	linkageDao.updateLinkState(Integer.parseInt(linkageId), Integer.parseInt(state));
    	factorDao.updateLinkFactorState(Integer.parseInt(linkageId), Integer.parseInt(state));
    }
}
