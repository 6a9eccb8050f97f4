/*
 * Shows the fishing method, line group, rod and bait as labelled text. The data comes from a
 * simple recommendation bean, a full group-info bean, or both, passed as serializable arguments.
 * init binds the views against rootView and fills them first from the simple bean. The group-info
 * bean then overwrites those four lines and also sets the "other" line.
 */
package com.zenvatra.yntx.module.ui.fragment_item;

import android.os.Bundle;
import android.widget.TextView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseFragment;
import com.zenvatra.yntx.module.bean.FishGroupInfoVo;
import com.zenvatra.yntx.module.bean.RecommendFishGroupSimpleVo;

/**
 * 钓法、线组详情
 */
public class FishingEquipmentFragment extends BaseFragment {

    /**
     * Both values are stored with putSerializable, so each bean type must implement Serializable
     * for newInstance to compile.
     */
    private static final String ARG_FISH_GROUP_INFO = "param1";
    private static final String ARG_EQUIPMENT = "param2";

    private FishGroupInfoVo fishGroupInfoVo;
    private RecommendFishGroupSimpleVo mEquipmentBean;

    private TextView tv_fishing_equip_hera,tv_fishing_equip_line_group,tv_fishing_equip_fishing_rod,
    tv_fishing_equip_bait,tv_fishing_equip_other;

    public FishingEquipmentFragment() {
        // Required empty public constructor
    }

    /**
     * Either argument may be null; init skips the missing one.
     */
    public static FishingEquipmentFragment newInstance( FishGroupInfoVo fishGroupInfoVo,RecommendFishGroupSimpleVo equipmentBean) {
        FishingEquipmentFragment fragment = new FishingEquipmentFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_FISH_GROUP_INFO, fishGroupInfoVo);
        args.putSerializable(ARG_EQUIPMENT, equipmentBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fishGroupInfoVo = (FishGroupInfoVo) getArguments().getSerializable(ARG_FISH_GROUP_INFO);
            mEquipmentBean = (RecommendFishGroupSimpleVo) getArguments().getSerializable(ARG_EQUIPMENT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fishing_equipment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_fishing_equip_hera = rootView.findViewById(R.id.tv_fishing_equip_hera);
        tv_fishing_equip_line_group = rootView.findViewById(R.id.tv_fishing_equip_line_group);
        tv_fishing_equip_fishing_rod = rootView.findViewById(R.id.tv_fishing_equip_fishing_rod);
        tv_fishing_equip_bait = rootView.findViewById(R.id.tv_fishing_equip_bait);
        tv_fishing_equip_other = rootView.findViewById(R.id.tv_fishing_equip_other);
        // The simple bean already holds joined strings, so each one is prefixed with its label as
        // it is.
        if (mEquipmentBean!=null){
            tv_fishing_equip_hera.setText("钓法："+mEquipmentBean.getFishHeraStr());
            tv_fishing_equip_line_group.setText("线组："+mEquipmentBean.getLineGroupStr());
            tv_fishing_equip_fishing_rod.setText("鱼竿："+mEquipmentBean.getFishFodStr());
            tv_fishing_equip_bait.setText("钓饵："+mEquipmentBean.getFishBaitStr());
        }
        // The group-info bean wins when both are present, because it overwrites the four lines set
        // above; each of its three lists must be non-null, since size() is called on each.
        if (fishGroupInfoVo!=null){
            tv_fishing_equip_hera.setText("钓法："+fishGroupInfoVo.getFishHera());
            StringBuilder stringBuilder=new StringBuilder();
            stringBuilder.append("线组：");
            for (int i = 0; i < fishGroupInfoVo.getLineGroupList().size(); i++) {
                // Each name is followed by a space, so names A and B give "线组：A B " with a
                // trailing space.
                stringBuilder.append(fishGroupInfoVo.getLineGroupList().get(i).getLineGroupName()).append(" ");
            }
            tv_fishing_equip_line_group.setText(stringBuilder.toString());
            // Clears the builder so the next label starts from empty.
            stringBuilder.delete(0,stringBuilder.length());

            stringBuilder.append("鱼竿：");
            for (int i = 0; i < fishGroupInfoVo.getFishFodList().size(); i++) {
                stringBuilder.append(fishGroupInfoVo.getFishFodList().get(i).getFishFodName()).append(" ");
            }
            tv_fishing_equip_fishing_rod.setText(stringBuilder.toString());
            stringBuilder.delete(0,stringBuilder.length());

            stringBuilder.append("钓饵：");
            for (int i = 0; i < fishGroupInfoVo.getFishBaitList().size(); i++) {
                stringBuilder.append(fishGroupInfoVo.getFishBaitList().get(i).getFishBaitName()).append(" ");
            }
            tv_fishing_equip_bait.setText(stringBuilder.toString());
            stringBuilder.delete(0,stringBuilder.length());
            // Only the label is written here; when just the simple bean is given, this view keeps
            // its layout text.
            tv_fishing_equip_other.setText("其他：");
        }
    }
}
