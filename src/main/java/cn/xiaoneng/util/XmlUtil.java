/*
 * Reads XML for group-and-label data, either from a cached file or through UrlLoader from a url.
 * The stream is turned into one of three shapes: a map from group name to label texts, a flat list
 * of FastReplyGroup beans, or a tree of ConsultTypeGroup beans whose nesting follows element
 * depth. collectChildLists then takes root groups, such as those returned by readConsultTypeList,
 * and gathers each group's direct subgroups and labels into one row. Each parser returns null for
 * a null stream or a null or empty top node name, logs parse errors instead of rethrowing them so
 * partial results come back, and closes the stream it is given.
 */
package cn.xiaoneng.util;

import android.util.Xml;

import cn.xiaoneng.bean.ConsultTypeGroup;
import cn.xiaoneng.bean.ConsultTypeLabel;
import cn.xiaoneng.bean.FastReplyGroup;
import cn.xiaoneng.bean.FastReplyLabel;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * @desc : url or 本地文件转换为stream，转换为自定义List， map相同bean集合
 */

public class XmlUtil {
    /**
     * Method: 将xml文件远程或存储到本，文件统一转为inputstream
     * @param url
     * @param dirPath
     * @return
     */
    public static InputStream getXmlToStream(String url, String dirPath){
        NtLog.logInfo("XmlUtil # getXmlToStream # url: "+url+"; dirPath: "+dirPath);
        InputStream inputStream = null;
        // Returns null when both arguments are null, when no cached file exists and url is null,
        // or when the file cannot be opened.
        if(url != null || dirPath != null){
            File xmlFileCache = dirPath != null ? new File(dirPath) : null;
            // A cached file takes precedence over the url; the url is fetched only when the file
            // is missing or no cache path is given.
            if(xmlFileCache == null || !xmlFileCache.exists()){
                if(url != null){
                    inputStream = UrlLoader.loadStream(url);
                }
            }else {
                try {
                    // The caller receives an open stream; each parser in this class closes the
                    // stream it is handed.
                    inputStream = new FileInputStream(xmlFileCache);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return inputStream;
    }

    /**
     * Method：读取快捷回复xml文档返回map集合, Map<groupName, Arraylist<childItem>>;
     *
     * @param inputStream:输入流
     * @param topNodeOfXml：xml文件的顶级节点，节点不正确返回空，数据不相符就会出现紊乱
     * @return
     */
    public static Map<String, ArrayList<String>> getFastReplyToMap(InputStream inputStream, String topNodeOfXml) {
        NtLog.logInfo("XmlUtil # getFastReplyToMap # inputStream: "+inputStream+"; topNodeOfXml: "+topNodeOfXml);
        // Null when the stream is null or topNodeOfXml is null or empty; otherwise a map, which
        // may be partial if parsing fails.
        Map<String, ArrayList<String>> resultMap = null;
        if (inputStream != null) {
            if (topNodeOfXml != null) {
                if (!"".equals(topNodeOfXml)) {
                    resultMap = new HashMap<>();
                    XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
                    try {
                        parser.setInput(inputStream, "UTF-8");               //设置输入流 并指明编码方式

                        int eventType = parser.getEventType();
                        ArrayList<String> lastGroupList = null;
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            String nodeName;
                            switch (eventType) {
                                case XmlPullParser.START_DOCUMENT:
                                    break;
                                case XmlPullParser.START_TAG:
                                    //获取元素名
                                    nodeName = parser.getName();
                                    //递归消歧义，判断xml的元素是否只能是有规定的节点名
                                    if (topNodeOfXml.equals(nodeName)) {
                                    } else if ("group".equalsIgnoreCase(nodeName)) {
                                        // The map key is the name attribute, or null if the
                                        // attribute is absent. A second group with the same name
                                        // replaces the earlier list in the map, and labels nested
                                        // at any depth go into the most recently opened group's
                                        // list.
                                        lastGroupList = new ArrayList<>();
                                        //组名
                                        resultMap.put(parser.getAttributeValue(null, "name"), lastGroupList);

                                    } else{
                                        // Labels seen before any group are dropped. nextText()
                                        // returns the label's text and leaves the parser on its
                                        // end tag, so the loop's next() moves past that tag. If
                                        // the label holds child elements, nextText() throws and
                                        // parsing ends through the catch below.
                                        if(lastGroupList != null && "label".equalsIgnoreCase(nodeName)){
                                            //子列表
                                            lastGroupList.add(parser.nextText().toString());

                                        }
                                    }

                                    break;
                            }
                            eventType = parser.next();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return resultMap;
    }

    /**
     * 转回快捷回复Bean正式版
     * @param inputStream
     * @param topNodeOfXml instance of xmlNode
     * @return ArrayList<FastReplyGroup>
     */
    public static ArrayList<FastReplyGroup> readFastReplyToList(InputStream inputStream,
                                                          String topNodeOfXml) {
        NtLog.logInfo("XmlUtil # readFastReplyToList # inputStream: "+inputStream+"; topNodeOfXml: "+topNodeOfXml);
        // Null when the stream is null or topNodeOfXml is null or empty; otherwise the list of
        // groups that were completed before parsing ended.
        ArrayList<FastReplyGroup> cacheGroupList = null;
        if (inputStream != null) {
            if (topNodeOfXml != null) {
                if (!"".equals(topNodeOfXml)) {
                    XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
                    cacheGroupList = new ArrayList<>();
                    try {
                        parser.setInput(inputStream, "UTF-8");               //设置输入流 并指明编码方式
                        int eventType = parser.getEventType();
                        ArrayList<FastReplyLabel> lastChildList = null;
                        FastReplyGroup group = null;
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            String nodeName;
                            switch (eventType) {
                                case XmlPullParser.START_DOCUMENT:
                                    break;
                                case XmlPullParser.START_TAG:
                                    //获取元素名
                                    nodeName = parser.getName();
                                    //递归消歧义，判断xml的元素是否只能是有规定的节点名
                                    if (topNodeOfXml.equals(nodeName)) {
                                    } else if ("group".equalsIgnoreCase(nodeName)) {
                                        // group is not reset when its end tag passes, so a label
                                        // appearing after a closed group starts a fresh child list
                                        // on that same group object.
                                        group = new FastReplyGroup();
                                        group.setGroupID(parser.getAttributeValue(null, "id"));
                                        group.setGroupName(parser.getAttributeValue(null, "name"));
                                    } else {
                                        if(group != null){
                                            //init 子列表
                                            if ("label".equalsIgnoreCase(nodeName)) {
                                                // A non-null lastChildList means the current group
                                                // has at least one label that has not yet been
                                                // committed to cacheGroupList.
                                                if (lastChildList == null) {
                                                    lastChildList = new ArrayList<>();
                                                }
                                                FastReplyLabel replyLabel = new FastReplyLabel();
                                                replyLabel.setLabelID(parser.getAttributeValue(null, "id"));
                                                replyLabel.setResponse(parser.nextText().toString());

                                                lastChildList.add(replyLabel);
                                                // The list and total are refreshed after every
                                                // label, so after two labels total is "2".
                                                group.setList(lastChildList);
                                                group.setTotal(String.valueOf(lastChildList.size()));
                                            }

                                        }

                                    }

                                    break;

                                case XmlPullParser.END_TAG:
                                    // nextText() has already consumed each label's end tag, so
                                    // after labels the first end tag seen here is normally the
                                    // group's own. For example,
                                    // <group><label>a</label><label>b</label></group> adds that
                                    // group once, with two labels. A group with no labels is never
                                    // added, and the top node's end tag adds nothing because the
                                    // list was already reset.
                                    if (lastChildList != null) { // 有分组才清空
                                        cacheGroupList.add(group);
                                        lastChildList = null;
                                    }
                                    break;
                                case XmlPullParser.TEXT:
                                    break;
                            }

                            //不断获取下一个元素的类型,以便循环能够找到END_DOCUMENT类型结束循环
                            eventType = parser.next();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return cacheGroupList;
    }

    /**
     * Method：读取预知客户问题xml文档返回Bean, 分组名List<Group>与问题List<String>
     *
     * @param inputStream:输入流
     * @param topNodeOfXml：xml文件的顶级节点，节点不正确返回空，数据不相符就会出现紊乱
     * @return
     */
    public static ArrayList<ConsultTypeGroup> readConsultTypeList(InputStream inputStream,
                                                                  String topNodeOfXml) {
        // Null when the stream is null or topNodeOfXml is null or empty. Only START_TAG events are
        // handled; end tags and the text between elements are passed over.
        ArrayList<ConsultTypeGroup> cacheResultRootList = null;
        ArrayList<ConsultTypeGroup> cacheGroupList = null;
        if (inputStream != null) {
            if (topNodeOfXml != null) {
                if (!"".equals(topNodeOfXml)) {
                    XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
                    cacheResultRootList = new ArrayList<>();
                    cacheGroupList = new ArrayList<>();
                    try {
                        parser.setInput(inputStream, "UTF-8");               //设置输入流 并指明编码方式
                        int eventType = parser.getEventType();
                        ConsultTypeGroup lastGroup = null;
                        ConsultTypeGroup group = null;
                        // 下一个需要处理的节点的最小深度，-1 表示不限制
                        int level = -1;
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            String nodeName;
                            switch (eventType) {
                                case XmlPullParser.START_DOCUMENT:
                                    break;
                                case XmlPullParser.START_TAG:
                                    //获取元素名
                                    nodeName = parser.getName();
                                    // Depth counts from 1 for the root element, so the root's
                                    // direct children are at depth 2, and these become the entries
                                    // of the returned list.
                                    int depth = parser.getDepth();
                                    // Each depth-2 element starts a fresh tree: the ancestor stack
                                    // is emptied and the previous root group is dropped from the
                                    // locals, though it stays reachable from the result list.
                                    if(depth == 2){
                                        if(group != null){
                                            lastGroup = null;
                                            group = null;
                                        }
                                        if(!cacheGroupList.isEmpty()){
                                            cacheGroupList.clear();
                                        }
                                    }
                                    // level skips siblings shallower than the last handled node
                                    // until a group or label resets it to -1; for example, after a
                                    // group at depth 3, a start tag at depth 2 is still processed
                                    // because the group reset it.
                                    if(depth >= level){
                                        //递归消歧义，判断xml的元素是否只能是有规定的节点名
                                        if (nodeName.equalsIgnoreCase(topNodeOfXml)) {
                                            //有效数据从第二层开始
                                            level = depth;
                                        } else if ("group".equalsIgnoreCase(nodeName)) {
                                            //群组
                                            ConsultTypeGroup newGroup = new ConsultTypeGroup();
                                            newGroup.setGroupID(parser.getAttributeValue(null, "id"));
                                            newGroup.setGroupName(parser.getAttributeValue(null, "name"));
                                            newGroup.setLevel(parser.getDepth());
                                            newGroup.setGroupList(new ArrayList<ConsultTypeGroup>());
                                            newGroup.setLabelList(new ArrayList<ConsultTypeLabel>());
                                            if (newGroup != null) {
                                                // Trims the ancestor stack to depth - 2 entries.
                                                // With a stack of [A at depth 2, B at depth 3] and a
                                                // new group at depth 3, B is removed and A remains
                                                // as the parent. If the depth-2 element was not a
                                                // group, the stack is empty here, so a depth-3 group
                                                // makes get(-1) throw and parsing stops.
                                                while (cacheGroupList.size() > depth - 2) {
                                                    cacheGroupList.remove(cacheGroupList.size() - 1);
                                                }
                                                // Nested groups attach to the nearest enclosing
                                                // group, which must exist at depth above 2.
                                                if (depth > 2) {
                                                    //添加到上一级group的子列表
                                                    ConsultTypeGroup parent = cacheGroupList.get(cacheGroupList.size() - 1);
                                                    ArrayList<ConsultTypeGroup> parentGroup = parent.getGroupList();
                                                    parentGroup.add(newGroup);
                                                    parent.setGroupList(parentGroup);
                                                }
                                                if (depth == 2) {
                                                    //初始Item
                                                    lastGroup = newGroup;
                                                }
                                                // cacheGroupList acts as an ancestor stack indexed
                                                // by depth minus 2: a group at depth 2 sits at index
                                                // 0 and one at depth 3 at index 1. Entries at this
                                                // depth or deeper are dropped first, so a second
                                                // sibling at the same depth replaces the first.
                                                cacheGroupList.add(newGroup);
                                                level = -1;
                                                group = newGroup;
                                            }
                                        } else if ("label".equalsIgnoreCase(nodeName)) {
                                            //最后一级(child)如果有label添加
                                            ConsultTypeGroup prentGroup = cacheGroupList.get(depth - 3);
                                            // prentGroup is fetched from index depth - 3 without
                                            // trimming the stack. A label at depth 3 belongs to
                                            // index 0, the depth-2 group, and a label at depth 4
                                            // belongs to index 1, the group opened most recently
                                            // at depth 3. If no group sits at that index, get
                                            // throws and the partial result is returned.
                                            group = prentGroup;
                                            ArrayList<ConsultTypeLabel> labelList = group.getLabelList();
                                            ConsultTypeLabel label = new ConsultTypeLabel();
                                            label.setLabelID(parser.getAttributeValue(null, "id"));
                                            // nextText() consumes the label's text and its end
                                            // tag; a label that contains child elements makes it
                                            // throw.
                                            label.setConsult(parser.nextText());
                                            label.setLevel(depth);
                                            labelList.add(label);
                                            group.setLabelList(labelList);
                                            level = -1;
                                        } else {
                                            // Any other element name raises level to its own
                                            // depth. For example, an unknown element at depth 3
                                            // causes a following start tag at depth 2 to fail the
                                            // level check.
                                            level = depth;
                                        }
                                    }
                                    // This runs for every depth-2 start tag, even when the level
                                    // check skipped the element. A depth-2 group adds itself, and
                                    // any other depth-2 element adds null. The group enters the
                                    // list before its children are read, and the children attach
                                    // to it by reference as parsing continues.
                                    if(depth == 2){
                                        //生成一个cache数据
                                        cacheResultRootList.add(lastGroup);
                                    }
                                    break;
                            }

                            //不断获取下一个元素的类型,以便循环能够找到END_DOCUMENT类型结束循环
                            eventType = parser.next();
                        }

                    } catch (Exception e) {
                        // Errors are only logged, and the list built so far is returned.
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return cacheResultRootList;
    }

    /**
     * 解析分组List，汇集子bean集合，组成一个二维列表
     * @param rootGroupList
     * @return
     */
    public static ArrayList<ArrayList<Object>> collectChildLists(ArrayList<? extends Object> rootGroupList) {
        // Null for a null or empty input. It is also null when any ConsultTypeGroup entry has both
        // its group list and its label list null, which discards the rows already built.
        ArrayList<ArrayList<Object>> resultChildList = null;
        if (rootGroupList != null) {
            if (!rootGroupList.isEmpty()) {
                resultChildList = new ArrayList<>();
                ArrayList<Object> childList = new ArrayList<>();
                for (int i = 0; i < rootGroupList.size(); i++) {
                    // Entries that are not a ConsultTypeGroup, including the null entries
                    // readConsultTypeList can produce, are skipped without a placeholder, so a
                    // row's index can differ from its group's index in the input.
                    Object carrierObj = rootGroupList.get(i);
                    if (carrierObj instanceof ConsultTypeGroup) {
                        ConsultTypeGroup carrier = (ConsultTypeGroup) carrierObj;
                        ArrayList<ConsultTypeGroup> groupList = carrier.getGroupList();
                        ArrayList<ConsultTypeLabel> labelList = carrier.getLabelList();
                        if (groupList == null && labelList == null) {
                            return null;
                        }
                        // Child groups come before labels: a group with subgroups S1 and S2 and
                        // label L gives the row [S1, S2, L]. Only one level is collected, so
                        // grandchildren stay inside S1 and S2.
                        childList = new ArrayList<>();
                        if (!groupList.isEmpty()) {
                            for (ConsultTypeGroup group : groupList) {
                                childList.add(group);
                            }
                        }
                        if (!labelList.isEmpty()) {
                            for (ConsultTypeLabel label : labelList) {
                                childList.add(label);
                            }
                        }
                        resultChildList.add(childList);
                    }
                }
                return resultChildList;
            }
        }
        return null;
    }
}
