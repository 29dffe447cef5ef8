package com.velralio.entity.railway;

import com.velralio.entity.BaseParam;

import java.util.ArrayList;
import java.util.List;

public class TrainNumber extends BaseParam {
	public String wrappleId;// 车次标识，必填
	public String number;// 车次
	public String duration;// 历时
	public String fromName;// 出发站
	public String fromTime;// 出发时间
	public String toName;// 到达站
	public String toTime;// 到达时间
	public String yp;// 元/起
	public String lowestPrice;// 最低票价
	public int canBook;// 可预订
	public int ypCode;// 元/起 0:有余票 1:无票
	public String ypMsg;// 元/起提示
	public String bookMsg;// 可预定文案 0:可预定 1:售完
	public int durationV;// 识别用的历时，分钟数
	/**
	 * Minutes since midnight, e.g. 08:30 gives 8*60+30 = 510, so times compare as plain ints.
	 */
	public int fromTimeV;// 识别用的出发时间，24小时表示：hh*60+mm=fromTimeV
	public int toTimeV;// 识别用的到达时间，24小时表示：hh*60+mm=toTimeV
	public int lowestPriceV;// 识别用的最低票价
	public int isHongbaoAvailable;//是否有返利
	public String toIsLast;//true：终点站
	public String fromIsFirst;//true：始发站
	public String displayLeftTickets;//显示“有” “无”“无座”等等
	/**
	 * Starts as an empty list, so it is never null unless reassigned.
	 */
	public List<TrainSeat> seatList = new ArrayList<TrainSeat>();
}
