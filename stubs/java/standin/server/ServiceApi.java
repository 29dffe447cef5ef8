// Part of the stand-in for the app's backend server: feedback, and the web pages the in-app browser opens.
package standin.server;

import static standin.server.StandInServer.json;
import static standin.server.StandInServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ServiceApi {

	/** A feedback the server keeps (mtools/feedback). */
	public static final class Feedback {
		public int id;
		/** The member who sent it, 0 when nobody was logged in. */
		public long cardNo;
		public String mobileNo;
		public String email;
		public String content;
		public String time;
	}

	private static final List<Feedback> feedbacks = new ArrayList<Feedback>();

	static {
		State.onReset(() -> {
			synchronized (ServiceApi.class) {
				feedbacks.clear();
			}
		});
	}

	private ServiceApi() {
	}

	public static void register(StandInServer s) {
		s.on("mtools/feedback", ServiceApi::feedback);
		s.onPage("web/wxhongbao", ServiceApi::hongbaoPage);
		s.onPage("web/wxhongbao/thumb.bmp", c -> THUMB);
	}

	public static synchronized List<Feedback> feedbacks() {
		return new ArrayList<Feedback>(feedbacks);
	}

	/** FeedbackReq {email, mobileNo, content}: kept; FeedbackId is its number. */
	static JSONObject feedback(Call c) {
		String mobile = c.str("mobileNo");
		String email = c.str("email");
		String content = c.str("content");
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			throw new ApiError("请输入正确的手机号码");
		}
		if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw new ApiError("请输入正确的邮箱地址");
		}
		if (content == null || content.length() < 5 || content.length() > 200) {
			throw new ApiError("意见内容需（5到200个字符）");
		}
		State.User u = c.user();
		Feedback f = new Feedback();
		f.cardNo = u == null ? 0 : u.cardNo;
		f.mobileNo = mobile;
		f.email = email;
		f.content = content;
		f.time = Timetable.now().toString();
		synchronized (ServiceApi.class) {
			feedbacks.add(f);
			f.id = feedbacks.size();
		}
		return ok(json("FeedbackId", f.id));
	}

	/**
	 * The red-packet page of the member named by ?cardno=: the packets still usable, the share data
	 * the page hands to the app when it calls WxCall() (a link whose callback holds {imgUrl, title,
	 * desc, link}), the share link (testapp), the hotline (tel:) and the client download (.apk).
	 */
	static String hongbaoPage(Call c) throws Exception {
		long card = 0;
		try {
			card = Long.parseLong(c.param("cardno"));
		} catch (Exception e) {
			// no member: the page shows no packets
		}
		double total = 0;
		StringBuilder items = new StringBuilder();
		for (State.Bonus b : State.bonuses(card)) {
			if (b.active && !b.used) {
				total += b.amount;
				items.append("<li>").append(b.rechargeTypeName).append(" ￥").append(b.amount).append("，").append(b.expireDate)
						.append("前有效</li>");
			}
		}
		String base = c.baseUrl();
		String amount = RailwayApi.money(total);
		JSONObject share = json("imgUrl", base + "web/wxhongbao/thumb.bmp", "title", "火车票红包",
				"desc", "送你" + amount + "元火车票红包，快来领取", "link", base + "web/wxhongbao?from=" + card);
		String shareData = base + "web/wxhongbao/share?imgUrl=1&imgWidth=150&imgHeight=150&callback="
				+ URLEncoder.encode(share.toJSONString(), StandardCharsets.UTF_8);
		return "<html><head><meta charset=\"utf-8\"><title>火车票红包</title><script>"
				+ "function WxCall(){location.href='" + shareData + "';}"
				+ "function WxCallBack(unionid){document.getElementById('unionid').value=unionid;}"
				+ "</script></head><body><h3>我的火车票红包：￥" + amount + "</h3><ul>" + items + "</ul>"
				+ "<input type=\"hidden\" id=\"unionid\"/>"
				+ "<p><a id=\"share\" href=\"testapp://share\">分享给微信好友</a></p>"
				+ "<p><a id=\"tel\" href=\"tel:" + RailwayApi.SERVICE_PHONE + "\">客服电话 400-000-0000</a></p>"
				+ "<p><a id=\"apk\" href=\"" + base + "web/download/train.apk\">下载火车票客户端</a></p>"
				+ "</body></html>";
	}

	/** A 1x1 24-bit BMP, the share thumbnail; every byte is below 0x80, so it passes as page text. */
	private static final String THUMB = LoginApi.bmp(1, 1, new byte[] { 0x30, 0x50, 0x7f, 0x00 });
}
