/*
 * Flattens an XML document into a single string map. Every attribute of every element becomes a
 * name-value entry, and each non-blank text run is stored under the name of the most recently
 * opened element. The XML is read from the given string, with bare ampersands escaped first, or
 * from the stream when the string is null or blank. The method closes whichever stream it parses,
 * including one passed in by the caller.
 */
package cn.xiaoneng.util;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class XmlMapParser {

    /**
     * Method：把读取的xml文档转换为map集合
     *
     * @param xml:响应xml
     * @return xml文档中解析成功的字段节点集合组成的map集合
     */
    public static Map<String, String> parseXmlToMap(String xml, InputStream inputStream) {

        // Stays null when there is no input stream; otherwise it is created at START_DOCUMENT, the
        // event a pull parser reports first, so any stream that starts parsing yields a non-null
        // map.
        Map<String, String> resultMap = null;

        InputStream inputSteamXml = null;
        if (xml != null) {
            if (xml.trim().length() == 0) {
                inputSteamXml = inputStream;
            } else {
                //重新过滤由于xml中带有 [&]字段无法解析
                if (!xml.contains("&amp;")) {
                    // Only escapes bare ampersands when the text holds no "&amp;" at all, so a
                    // string mixing both forms is left unchanged and may fail to parse.
                    xml = xml.replaceAll("&(?!(?:amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)", "&amp;");
                }
                inputSteamXml = new ByteArrayInputStream(xml.getBytes());
            }
        } else {
            inputSteamXml = inputStream;
        }

        // 关闭流
        if (inputSteamXml == null) {
            if (inputSteamXml != null) {
                try {
                    inputSteamXml.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Returns null when neither a non-blank string nor a stream was supplied.
            return resultMap;
        }
        try {
            // 声明一个记录标签的字符串
            String startTag = null;
            // 创建一个解析器
            XmlPullParser parser = Xml.newPullParser();
            // 给解析器设置要解析的内容 和 解析的格式
            parser.setInput(inputSteamXml, "utf-8");
            // 先获取节点类型号
            int eventType = parser.getEventType();
            // 判断eventType是否等于文档的结束 如果不等于就一直解析
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        resultMap = new HashMap<>();
                        break;
                    case XmlPullParser.START_TAG:
                        // startTag is not cleared at END_TAG, so non-blank text that follows a
                        // closing tag is keyed to the last element that opened.
                        startTag = parser.getName();
                        //遍历解析tag中的key： value。
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            // Attribute names and element names share one key space, and a
                            // repeated key keeps the value written last: <a id="1"><b id="2"/></a>
                            // leaves id=2 in the map.
                            resultMap.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                        break;
                    case XmlPullParser.TEXT:
                        String content = parser.getText();
                        if (content == null) {
                            break;
                        } else if (content.trim().length() == 0) {
                            // Whitespace-only text, such as indentation between elements, is
                            // skipped so it cannot overwrite the value of the enclosing element.
                            break;
                        }
                        //重新还原过滤出xml中的标签
                        resultMap.put(startTag, content.replace("&amp;", "&"));
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }

        } catch (Exception e) {
            // A parse error is only logged, and the entries gathered before it are still returned.
            e.printStackTrace();
        } finally {
            if (inputSteamXml != null) {
                try {
                    inputSteamXml.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultMap;
    }
}
