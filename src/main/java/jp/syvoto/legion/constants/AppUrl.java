package jp.syvoto.legion.constants;

/* ゲームサーバー上のページ(サーバーアドレスからの相対パス) */
public class AppUrl {
    /** Answers "<n>,OK" or "<n>,NG" for the user id sent in the header. */
    public static final String ClanConflictNotificationCheckPage = "clan_conflict/check";
}
