package com.velralio.entity;

import com.velralio.base.BaseResponse;

public class UseableCreditsEntity extends BaseResponse{

    private static final long serialVersionUID = 1L;

    private int CreditCount;// 可用积分总数

    /**
     * The spelling UserLever matches the getter and setter names. Keep all three in step if any is
     * renamed.
     */
    private int UserLever;// 用户等级
    
    /**
     * @return the creditCount
     */
    public int getCreditCount() {
        return CreditCount;
    }
    /**
     * @param creditCount the creditCount to set
     */
    public void setCreditCount(int creditCount) {
        this.CreditCount = creditCount;
    }
    /**
     * @return the userLever
     */
    public int getUserLever() {
        return UserLever;
    }
    
    /**
     * @param userLever the userLever to set
     */
    public void setUserLever(int userLever) {
        this.UserLever = userLever;
    }
    
}
