/*
 * Builds the XML body of each outgoing message kind by string concatenation: type 1 text, 2 image,
 * 4 file, 6 voice, 8 video, and type 5 with an inner msgtype for consult (4), product (5), parent
 * page (2), flow parameters (7) and evaluation (3). Text values go through escapeXml; URL and
 * title arguments are first passed through nullToEmpty so that a null becomes an empty value.
 * Callers share one instance obtained from getInstance.
 */
package cn.xiaoneng.message;

public class MessageXmlBuilder {

	public static MessageXmlBuilder instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static MessageXmlBuilder getInstance() {
		if (instance == null) {
			instance = new MessageXmlBuilder();
		}
		return instance;
	}

	// 构造文本消息
	public String buildText(String msgId, String text, int fontsSize, String color, boolean italic, boolean bold, boolean underline) {
		// fontsize is written as a decimal and the three flags as "true" or "false". Only color
		// and text are escaped.
		String xml = "<msg type=\"1\" msgid=\"" + msgId + "\" fontsize=\"" + fontsSize + "\" color=\"" + escapeXml(color) + "\" italic=\"" + italic + "\" bold=\"" + bold + "\" underline=\"" + underline + "\">" + escapeXml(text) + "</msg>";
		return xml;
	}

	// 构造图片消息 oldfile：是图片名称
	public String buildImage(String msgId, String pictureThumbUrl, String pictureSourceUrl, int isEmotion, String pictureName, String pictureSize, String pictureType) {
		// Only the two URLs go through nullToEmpty; name, size and extension are escaped directly.
		// The element text is the fixed label.
		String xml = "<msg type=\"2\" msgid=\"" + msgId + "\" url=\"" + escapeXml(nullToEmpty(pictureThumbUrl)) + "\" emotion=\"" + isEmotion + 
				"\" oldfile=\"" + escapeXml(pictureName) + "\" size=\"" + escapeXml(pictureSize) + "\" extension=\"" + escapeXml(pictureType) + "\" sourceurl=\"" + escapeXml(nullToEmpty(pictureSourceUrl)) + "\">图片消息</msg>";
		
		return xml;
	}

	// 构造语音消息
	public String buildVoice(String msgId, String voiceUrl, String voiceSourceUrl, String voiceSize, int voiceLength) {
		// voiceLength is written as a plain decimal, so 7 gives length="7".
		String xml = "<msg type=\"6\" url=\"" + escapeXml(nullToEmpty(voiceUrl)) + "\" size=\"" + escapeXml(voiceSize) + "\" length=\"" + voiceLength + 
				"\" sourceurl=\"" + escapeXml(nullToEmpty(voiceSourceUrl)) + "\" msgid=\"" + msgId + "\">语音消息</msg>";
		
		return xml;
	}

	// 构造视频消息 oldfile：是视频名称
	public String buildVideo(String msgId, String videoUrl, String videoPicUrl, String videoName, String videoSize, int videoLength, String videoType) {
		// The attribute names url, pictureurl, size, length and extension are the keys
		// FileMessageParser.fromMap reads. from="1" is fixed for every video message.
		String xml = "<msg type=\"8\" msgid=\"" + msgId + "\" url=\"" + escapeXml(nullToEmpty(videoUrl)) + "\" pictureurl=\"" 
		 		+ escapeXml(nullToEmpty(videoPicUrl)) + "\" oldfile=\"" + escapeXml(videoName) + "\" size=\"" + escapeXml(videoSize) + "\" length=\"" 
		 		+ videoLength + "\" extension=\"" + escapeXml(videoType) + "\" from=\"1\">视频消息</msg>";
		
		return xml;
	}

	// 构造咨询类型消息
	public String buildConsult(String msgId, String id) {
		// The content is JSON embedded in XML. escapeXml turns quotes in id into &quot;, so a
		// reader decodes the XML first and then the JSON.
		String xml = "<msg type=\"5\" msgid=\"" + msgId + "\"><msgtype>4</msgtype><content>{\"consulttypes\":[\""
				+ escapeXml(id) + "\"],\"remarks\":\"\"}</content></msg>";
		return xml;
	}

	// 构造商品信息
	public String buildProductInfo(String msgId, String productInfoURL) {
		// The URL becomes element text, so a query such as "a?x=1&y=2" is sent as "a?x=1&amp;y=2".
		productInfoURL = escapeXml(productInfoURL);

		String xml = "<msg type=\"5\" msgid=\"" + msgId
				+ "\"><msgtype>5</msgtype><productInfoURL>" + productInfoURL + "</productInfoURL></msg>";
		
		return xml;
	}

	// 构造页面信息
	public String buildParentPage(String msgId, String parentPageTitle, String parentPageUrl, int userLevel, String frontpage) {
		
		// userLevel is written unescaped as a number. frontpage fills the sences element, and a
		// null frontpage is written as text because it has no nullToEmpty.
		String xml = "<msg type=\"5\" msgid=\"" + msgId + "\"><msgtype>2</msgtype><parentpagetitle>" 
			+ escapeXml(nullToEmpty(parentPageTitle)) + "</parentpagetitle><parentpageurl>" + escapeXml(nullToEmpty(parentPageUrl)) + "</parentpageurl><userlevel>" + userLevel + 
			"</userlevel><sences>" + escapeXml(frontpage) + "</sences></msg>";
	
		return xml;
	}

	// 構造流程参数
	public String buildParam(String msgId, String param) {
		// "|lang=zh-CN" is appended after escaping, so param "k=v" gives
		// <param>k=v|lang=zh-CN</param>.
		String xml = "<msg type=\"5\" msgid=\"" + msgId + "\"><msgtype>7</msgtype><param>" + escapeXml(param) + "|lang=zh-CN</param></msg>";
		return xml;
	}

	// 构造文件消息
	public String buildFile(String msgId, String fileUrl, String fileName, String fileSize, String fileType) {
		// fileName is written twice: as the oldfile attribute and as the element text.
		String xml = "<msg type=\"4\" msgid=\"" + msgId + "\" url=\"" + escapeXml(nullToEmpty(fileUrl)) + "\" oldfile=\"" 
					+ escapeXml(fileName) + "\" size=\"" + escapeXml(fileSize) + "\" extension=\"" + escapeXml(fileType) + "\">" + escapeXml(fileName) + "</msg>";
		return xml;
	}

	// 构造邀请评价消息
	public String buildEvaluate(String msgId, int score, int solve, String comment, String evaString, String satisfiedString) {
		// The evaluate element holds a JSON array of three entries: score, solved state and
		// proposal. score and solve are placed inside quotes, so they become JSON strings. Free
		// text is JSON-escaped first and then XML-escaped: a"b becomes a\"b and then a\&quot;b,
		// which a reader decodes in the reverse order.
		String xml = "<msg type=\"5\" msgid=\"" + msgId + "\"><msgtype>3</msgtype>"
				+ "<evaluate>[{\"name\":\"evaluation\",\"title\":\"感谢您的支持，请对我的服务进行评价\",\"value\":" 
				+ "{\"value\":\"" + score + "\",\"text\":\"" + escapeXml(escapeJson(evaString)) + "\"}},{\"name\":\"problem\"," 
				+ "\"title\":\"是否解决问题\",\"value\":{\"value\":\"" + solve + "\",\"text\":\"" + escapeXml(escapeJson(satisfiedString)) 
				+ "\"}},{\"name\":\"proposal\",\"title\":\"建议\",\"value\":\""
				+ escapeXml(escapeJson(nullToEmpty(comment))) + "\"}]</evaluate></msg>";
		return xml;
	}

	// 为null时，返回""
	public String nullToEmpty(String info) {
		return (info == null) ? "" : info;
	}

	// 转义XML特殊字符
	private String escapeXml(String info) {
		// "&" must be replaced first, or the "&" of each new entity would be escaped again.
		// "a<b&c" gives "a&lt;b&amp;c". String.valueOf turns null into "null".
		return String.valueOf(info).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	// 转义JSON字符串中的反斜杠和双引号
	private String escapeJson(String info) {
		// The backslash is replaced first so that the backslash added before a quote is not
		// doubled: a"b\ becomes a\"b\\.
		return String.valueOf(info).replace("\\", "\\\\").replace("\"", "\\\"");
	}

}
