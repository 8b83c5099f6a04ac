// Stand-in for the MM billing SDK: it only turns a status code into a reason text.
// It answers unpaid: nothing in it reports a purchase by itself.
package mm.purchasesdk;

public class Purchase {
	public static String getReason(int statusCode) {
		switch (statusCode) {
		case 100:
			return "初始化成功";
		case 101:
			return "查询成功";
		case 401:
			return "用户取消";
		default:
			return "未知错误(" + statusCode + ")";
		}
	}
}
