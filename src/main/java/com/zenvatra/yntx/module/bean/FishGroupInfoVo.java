/*
 * Describes one fish group with its name, area text and three lists of line-group entries. All
 * three lists use the same inner entry type. The sample in the field comment shows each entry
 * carrying line-group, bait and food ids and names together, so the lists differ only in which
 * fields a reader looks at. The lists start null, and each setter stores the given list object
 * itself, which the getter later returns.
 */
package com.zenvatra.yntx.module.bean;

import java.io.Serializable;
import java.util.List;

public class FishGroupInfoVo implements Serializable {

    /**
     * fishGroupId : 1
     * fishGroupName : 收藏类鱼组
     * fishHera : 蔚蓝的海洋
     * lineGroupList : [{"lineGroupId":1,"lineGroupName":"手竿钓","fishBaitId":1,"fishBaitName":"虾肉","fishFodId":11,"fishFodName":"小活虾"},{"lineGroupId":2,"lineGroupName":"标笼钓","fishBaitId":2,"fishBaitName":"旋幅脂鳉","fishFodId":11,"fishFodName":"小活虾"}]
     * fishFodList : [{"lineGroupId":1,"lineGroupName":"手竿钓","fishBaitId":1,"fishBaitName":"虾肉","fishFodId":11,"fishFodName":"小活虾"},{"lineGroupId":2,"lineGroupName":"标笼钓","fishBaitId":2,"fishBaitName":"旋幅脂鳉","fishFodId":11,"fishFodName":"小活虾"}]
     * fishBaitList : [{"lineGroupId":1,"lineGroupName":"手竿钓","fishBaitId":1,"fishBaitName":"虾肉","fishFodId":11,"fishFodName":"小活虾"},{"lineGroupId":2,"lineGroupName":"标笼钓","fishBaitId":2,"fishBaitName":"旋幅脂鳉","fishFodId":11,"fishFodName":"小活虾"}]
     */

    private int fishGroupId;
    private String fishGroupName;
    private String fishHera;
    /**
     * All three lists are typed List<LineGroupList>. An entry placed in fishBaitList still has
     * lineGroupId and fishFodId fields, and the sample fills them in.
     */
    private List<LineGroupList> lineGroupList;
    private List<LineGroupList> fishFodList;
    private List<LineGroupList> fishBaitList;

    /**
     * Returns 0 when fishGroupId was never set, which cannot be told apart from a real id of 0.
     */
    public int getFishGroupId() {
        return fishGroupId;
    }

    public void setFishGroupId(int fishGroupId) {
        this.fishGroupId = fishGroupId;
    }

    public String getFishGroupName() {
        return fishGroupName;
    }

    public void setFishGroupName(String fishGroupName) {
        this.fishGroupName = fishGroupName;
    }

    public String getFishHera() {
        return fishHera;
    }

    public void setFishHera(String fishHera) {
        this.fishHera = fishHera;
    }

    public List<LineGroupList> getLineGroupList() {
        return lineGroupList;
    }

    public void setLineGroupList(List<LineGroupList> lineGroupList) {
        this.lineGroupList = lineGroupList;
    }

    public List<LineGroupList> getFishFodList() {
        return fishFodList;
    }

    public void setFishFodList(List<LineGroupList> fishFodList) {
        this.fishFodList = fishFodList;
    }

    public List<LineGroupList> getFishBaitList() {
        return fishBaitList;
    }

    public void setFishBaitList(List<LineGroupList> fishBaitList) {
        this.fishBaitList = fishBaitList;
    }

    /**
     * LineGroupList is a non-static inner class, so every instance holds a hidden reference to a
     * FishGroupInfoVo. It can only be created as outer.new LineGroupList(), because its no-arg
     * constructor implicitly takes that outer instance. Serializing an entry therefore also
     * serializes the enclosing FishGroupInfoVo through that reference.
     */
    public class LineGroupList implements Serializable{
        public LineGroupList() {
        }

        /**
         * lineGroupId : 1
         * lineGroupName : 手竿钓
         * fishBaitId : 1
         * fishBaitName : 虾肉
         * fishFodId : 11
         * fishFodName : 小活虾
         */

        private int lineGroupId;
        private String lineGroupName;
        private int fishBaitId;
        private String fishBaitName;
        private int fishFodId;
        private String fishFodName;

        /**
         * The ids in an entry are int values that default to 0, while the names default to null.
         * An entry with only its names set therefore reports ids of 0.
         */
        public int getLineGroupId() {
            return lineGroupId;
        }

        public void setLineGroupId(int lineGroupId) {
            this.lineGroupId = lineGroupId;
        }

        public String getLineGroupName() {
            return lineGroupName;
        }

        public void setLineGroupName(String lineGroupName) {
            this.lineGroupName = lineGroupName;
        }

        public int getFishBaitId() {
            return fishBaitId;
        }

        public void setFishBaitId(int fishBaitId) {
            this.fishBaitId = fishBaitId;
        }

        public String getFishBaitName() {
            return fishBaitName;
        }

        public void setFishBaitName(String fishBaitName) {
            this.fishBaitName = fishBaitName;
        }

        public int getFishFodId() {
            return fishFodId;
        }

        public void setFishFodId(int fishFodId) {
            this.fishFodId = fishFodId;
        }

        public String getFishFodName() {
            return fishFodName;
        }

        public void setFishFodName(String fishFodName) {
            this.fishFodName = fishFodName;
        }
    }
}
