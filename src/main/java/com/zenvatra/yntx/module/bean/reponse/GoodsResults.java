/*
 * One page of a goods query: the matching goods, a separate recommended list, and pageSize.
 * Nothing here initialises the lists, so either may be null.
 */
package com.zenvatra.yntx.module.bean.reponse;

import com.zenvatra.yntx.module.bean.GoodsListBean;

import java.util.List;

public class GoodsResults {
    private List<GoodsListBean> goodsVoList;
    private List<GoodsListBean> recommendGoodsList;
    private int pageSize;

    public List<GoodsListBean> getGoodsVoList() {
        return goodsVoList;
    }

    public List<GoodsListBean> getRecommendGoodsList() {
        return recommendGoodsList;
    }

    public int getPageSize() {
        return pageSize;
    }
}
