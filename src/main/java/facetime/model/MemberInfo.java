package facetime.model;

/**
 * 房间成员；只作为 MembersDialogView 里的类型
 */
public class MemberInfo {
}
