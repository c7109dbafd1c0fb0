/*
 * Constants only: every member is a public static final value with no behaviour, covering Japanese
 * message texts, hint lists, millisecond time units, starting money, an ad address and a post
 * suffix, all read directly by other classes.
 */
package com.app.usagigoya;

public class _DEFINE {

	public static final String MES1 = "うさぎを育てるには、赤ちゃんが必要です。お店に移動しますか？";
	public static final String MES2 = "小屋はうさぎでいっぱいです。出荷してから購入して下さい。";
	public static final String NG_MES = "うさぎがいません";

	/**
	 * Starting money: the _gold that _PlayerData.load gives when nothing is saved yet.
	 */
	public static final int FIRST_MONEY = 100;


	public static final long MILLTIME = 1000;
	public static final long SECTIME = 1000;
	/**
	 * Millisecond counts: SECTIME is one second, and MINTIME is 60 × 1000 = 60,000, one minute.
	 */
	public static final long MINTIME = 60 * 1000;


	/**
	 * Hint texts, one per entry, each with an embedded \n that splits it over two display lines;
	 * LIST1 is about buying babies and items, LIST2 about shipping rabbits and their ratings.
	 */
	public static final String[] LIST1 = {
		"ここではうさぎのあかちゃんや、アイテムを\n買うことが出来ます",
		"どんなうさぎに育つか\n私も楽しみです！",
		"お金は計画的に\n使ってくださいね",
		"責任を持って\n大切に育ててあげて下さい",
		"うさぎによって大人になる早さが\n違ってきますよ",
		"トイレを長い間放おっておくと\n病気になってしまいます",
		"うさぎは段々と老いていき\nかなり時間が経つと年老います",
		"赤ちゃんによって好き嫌いがありますので\n好きな食べ物を与えて下さい",
		"うさぎ達の餌は農園で作って下さい",
		"アイテムはどれも\nうさぎ小屋の為になくてはなりません",
		"注射は実際に打たないと\n効果がありませんよ",
		"うさぎをタッチすると\n詳しいの情報が見れますよ",
	};
	public static final String[] LIST2 = {
		"ここでは育てたうさぎを\n出荷することが出来ます",
		"大切に育てたうさぎほど\n評価が良くなりますね",
		"出荷履歴を見ると\n今まで育てたうさぎが分かります",
		"うさぎを出荷させると\n査定評価の金額を受け取れます",
		"なかなかいい感じに\n育っていますね",
		"査定評価はSからEまであって\nSの方が出荷額も高いですよ",
		"動物を沢山育てて立派な\nうさぎ小屋にして下さい",
		"これからもうさぎの出荷\nよろしくお願いします",
		"私の査定評価は正確です\n色んな要素が関係してますからね",
		"評価には満腹感や\n体重などが考慮されます",
		"出荷されたうさぎは\n日本中で元気にしてますよ！",
	};


	public static final String SERVICE_MES1 = "「うさぎ小屋が汚れています！お掃除して下さい！」";
	public static final String SERVICE_MES2 = "「もぞもぞ！うさぎがお腹を空かしています…ご飯を下さいm(._.)m」";
	public static final String SERVICE_MES3 = "「うさぎさんが、もうすぐ年を取ってしまいそうです。」";
	public static final String SERVICE_MES4 = "「くっしゅん…！病気になってしまいました。お薬下さい。」";
	/**
	 * SERVICE_MES5_1 ends with an opening 『 and SERVICE_MES5_2 begins with the closing 』, so any
	 * text placed between them reads as quoted.
	 */
	public static final String SERVICE_MES5_1 = "赤ちゃんが『";
	public static final String SERVICE_MES5_2 = "』に成長したよ！」";

	public static final String ADURL = "http://ad.adhost.example/apps/usagigoya_android/";

	public static final String TWEET_APPEND = "【無料】育成ゲーム　うさぎ小屋 #うさぎ小屋 \n";
}
