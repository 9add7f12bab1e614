package cn.xiaoneng.api;

/**
 * 文件数据
 */
public class FileData {
}
