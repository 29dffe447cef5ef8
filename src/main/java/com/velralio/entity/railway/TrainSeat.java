package com.velralio.entity.railway;

import com.velralio.entity.BaseParam;

public class TrainSeat extends BaseParam implements Cloneable {

    public String code;// 座位code
    public String yp;// 余票
    public int ypCode;// 余票状态 0:有余票 1:无票
    public String ypMsg;// 余票提示
    public String name;// 座位名称
    public int isDisplay;// 是否显示在车次上
    public String price;// 展示的价格
    public String ypName;//余票文案
    public String nameDetail = "成人票";//票名称
	/**
	 * The defaults describe an unselected adult ticket.
	 */
	public String passengerType = "1";//0 免费 1成人 2儿童 3学生 4残疾军人 5伤残护士
	public int chooseFlag = 0;// 选中标志 0:没选中 1:选中
	public String availablePassengerTypes;// 可买票人类型
	public String lowPrice;//低价提示
	public int isHongbaoAvailable;

    /**
     * Object.clone makes a shallow copy. Every field is a String or an int, so the copy can change
     * without touching the source.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
