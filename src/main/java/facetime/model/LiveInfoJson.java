package facetime.model;

/**
 * 直播房间信息；只作为 viewinface 接口里的类型，音视频房间本身不在本应用里
 */
public class LiveInfoJson {
}
