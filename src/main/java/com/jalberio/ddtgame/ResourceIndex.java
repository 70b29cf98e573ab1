/*
 * Maps resource name strings to their positions in one of two fixed name lists, so other code can
 * turn a name into a numeric index. buildIndex reads the screen size from GameView and picks a
 * list. It takes the compact list when width plus height is below 1000 and the full list
 * otherwise. It then refills the shared static map with each name and its array position. getIndex
 * looks a name up in that map and yields -1 when the name is absent. buildIndex has to run after
 * GameView's size is set and before any lookup; until then the map is empty and every lookup gives
 * -1.
 */
package com.jalberio.ddtgame;

import com.privirex.engine.GameView;

import java.util.HashMap;
import java.util.Map;

/**
 * 资源名称列表
 *
 */
public final class ResourceIndex {
	/**
	 * Shared map from each name string to the Integer position that name had in the list chosen by
	 * the most recent buildIndex call. It starts empty, and only buildIndex empties and refills
	 * it. Being static, it holds one mapping for the whole program, whichever caller built it. It
	 * is raw-typed, so the compiler does not check its keys or values, and getIndex casts each
	 * value back to Integer itself.
	 */
	private static Map nameIndex = new HashMap();
	public static String[] resourceNamesFull = {
		/* 0*/ "134217728","134217729","134217730","134217731","134217984","134217985","134217986","134217987","134218240","134218241","134283264","134283265",
		/* 12*/ "134283266","134283520","134283521","134283522","134283523","134283524","134283776","134283777","134283778","1p","2p","50331648",
		/* 24*/ "50331649","50331650","50331904","50331905","50331906","50331907","50331908","50331909","50331910","50331911","50331912","50331913",
		/* 36*/ "50331914","50331915","50332160","50332161","50332162","abd_ability","addPack_bmp","addPack_bmp_down","addpower.ogg","add_level","alanbullet","alaneffect",
		/* 48*/ "anniu","auction_title","azd_ability","back","back1","back10","back11","back12","back13","back14","back15","back16",
		/* 60*/ "back17","back18","back19","back2","back20","back21","back22","back23","back24","back25","back26","back27",
		/* 72*/ "back28","back29","back3","back30","back31","back32","back4","back5","back6","back7","back8","back9",
		/* 84*/ "backb1.bin","backb10.bin","backb11.bin","backb12.bin","backb13.bin","backb14.bin","backb15.bin","backb16.bin","backb17.bin","backb18.bin","backb19.bin","backb2.bin",
		/* 96*/ "backb20.bin","backb21.bin","backb22.bin","backb23.bin","backb24.bin","backb25.bin","backb26.bin","backb27.bin","backb28.bin","backb29.bin","backb3.bin","backb30.bin",
		/* 108*/ "backb31.bin","backb32.bin","backb4.bin","backb5.bin","backb6.bin","backb7.bin","backb8.bin","backb9.bin","Balan","Balan.bin","baoshi.ogg","Barmsf0",
		/* 120*/ "Barmsf12","Barmsf1ef","Barmsf2ef","Barmsf3ef","Barmsf9","Barmsh0","Barmsh12","Barmsh1ef","Barmsh2ef","Barmsh3ef","Barmsh9","Barmsk0",
		/* 132*/ "Barmsk12","Barmsk1ef","Barmsk2ef","Barmsk3ef","Barmsk9","Barmss0","Barmss12","Barmss1ef","Barmss2ef","Barmss3ef","Barmss9","Barmst0",
		/* 144*/ "Barmst12","Barmst1ef","Barmst2ef","Barmst3ef","Barmst9","batboy_33554432","batboy_33554433","batboy_33554434","batboy_33554435","batboy_33554688","batboy_33554689","batboy_33554690",
		/* 156*/ "batboy_33554691","batboy_33554692","batboy_33554693","batboy_33554694","batboy_33554695","batboy_33554696","batboy_33554697","batboy_33554698","batboy_33554944","batboy_33554945","batboy_33554946","batgirl_33554432",
		/* 168*/ "batgirl_33554433","batgirl_33554434","batgirl_33554435","batgirl_33554688","batgirl_33554689","batgirl_33554690","batgirl_33554691","batgirl_33554692","batgirl_33554693","batgirl_33554694","batgirl_33554695","batgirl_33554696",
		/* 180*/ "batgirl_33554697","batgirl_33554698","batgirl_33554944","batgirl_33554945","batgirl_33554946","battleblood","battle_faile.mid","battle_win.mid","batwing134217728","batwing134217729","batwing134217730","batwing134217731",
		/* 192*/ "batwing134217984","batwing134217985","batwing134217986","batwing134217987","batwing134218240","batwing134218241","batwing134283264","batwing134283265","batwing134283266","batwing134283520","batwing134283521","batwing134283522",
		/* 204*/ "batwing134283523","batwing134283524","batwing134283776","batwing134283777","batwing134283778","Bbrole.bin","Bbutterfly.bin","BChuangsongmen","BChuangsongmen.bin","BFeng","BFeng.bin","BGuardian.bin",
		/* 216*/ "BHuangmen","BHuangmen.bin","biaopan","bigsnow","BInuyasha","BInuyasha.bin","Bjerry","Bjerry.bin","blbrole","Blbutterfly","BLchuanyuan","BLchuanyuan.bin",
		/* 228*/ "BLeimingxssan","BLeimingxssan.bin","blGhost","blgrole","BlGuardian","blgworm","BLMonster","BlMoth","blQueen","blue_button_bg","blyworm","blzhangyuge",
		/* 240*/ "Bmark","Bmark.bin","BMate12","BMate13","BMate14","BMate15","BMonster.bin","BMoth.bin","Bnowman","Bnowman.bin","BnowmanCutGraphleft","Body",
		/* 252*/ "body19","body20","body21","body22","body23","body24","body25","body26","body27","body28","body29","body30",
		/* 264*/ "body31","body32","body33","body34","body51","body52","body53","body54","body55","body56","body57","body58",
		/* 276*/ "body59","body60","bodyb19.bin","bodyb20.bin","bodyb21.bin","bodyb22.bin","bodyb23.bin","bodyb24.bin","bodyb25.bin","bodyb26.bin","bodyb27.bin","bodyb28.bin",
		/* 288*/ "bodyb29.bin","bodyb30.bin","bodyb31.bin","bodyb32.bin","bodyb33.bin","bodyb34.bin","bodyb51.bin","bodyb52.bin","bodyb53.bin","bodyb54.bin","bodyb55.bin","bodyb56.bin",
		/* 300*/ "bodyb57.bin","bodyb58.bin","bodyb59.bin","bodyb60.bin","bottleBullet","bottleBulletExpore","boy","boy_33554432","boy_33554433","boy_33554434","boy_33554435","boy_33554688",
		/* 312*/ "boy_33554689","boy_33554690","boy_33554691","boy_33554692","boy_33554693","boy_33554694","boy_33554695","boy_33554696","boy_33554697","boy_33554698","boy_33554944","boy_33554945",
		/* 324*/ "boy_33554946","boy_83886080","boy_83886336","boy_83886592","boy_83951616","boy_83951872","boy_83952128","boy_84017152","boy_84017408","boy_84017664","boy_84082944","boy_84148480",
		/* 336*/ "boy_84214016","boy_84279552","boy_84345088","boy_84410624","boy_body","boy_hair","boy_head","BPao","BPao.bin","bQueen.bin","BShujia","BShujia.bin",
		/* 348*/ "Btom","Btom.bin","Burn","button_one","button_two","Bworm.bin","bzhangyuge.bin","BZimen","BZimen.bin","card","card_point","card_top",
		/* 360*/ "Chaos","chargeAttr.bin","charge_bmp","charge_bmp_down","charge_card","Charm","chat_arrow","chuanpaobullet","chuanpaoeffect","circle","click.ogg","close",
		/* 372*/ "complete","complete_mission","complete_mission.ogg","configpp.bin","Contact","create_role","Crit","Damnation","data_blue","data_green","data_red","data_yellow",
		/* 384*/ "death.ogg","DigitalGreen","Digitalpurple","DigitalYellow","dipower","diquan0","diquan1","diquan2","dishangquan","diwen","djiantou","djseffect",
		/* 396*/ "djsfareffect","djsjxeffect","email_top","enter","Equ1","Equ10","Equ11","Equ2","Equ3","Equ4","Equ5","Equ6",
		/* 408*/ "Equ7","Equ8","Equ9","equAttrInfo.bin","equAttrText.bin","equ_down_sound.ogg","equ_up_sound.ogg","faceangry","facebadsmile","faceclosing","facecry","faceexp",
		/* 420*/ "facekiss","facesese","facetiaoxin","fall.ogg","fangxiangp","far1bulleff19","far1bulleff25","far1bullet19","far1bullet25","female","female_arts","female_logo",
		/* 432*/ "feng.ogg","fengmian","fengpower","Figure","filelist","fire0","fire12","fire9","fireeffect","firewei0a","firewei0b","fireWorks",
		/* 444*/ "flower","fly_blue","fly_green","fly_tanBlue","fly_yellow","fore101","fore102","fore103","fore104","fore105","fore106","fore107",
		/* 456*/ "fore108","fore109","fore110","fore111","fore112","fore113","fore114","fore115","fore116","fore117","fore118","fore119",
		/* 468*/ "fore120","fore121","fore122","fore123","fore124","fore125","fore126","fore127","fore128","fore129","fore130","fore131",
		/* 480*/ "fore132","foreb101.bin","foreb102.bin","foreb103.bin","foreb104.bin","foreb105.bin","foreb106.bin","foreb107.bin","foreb108.bin","foreb109.bin","foreb110.bin","foreb111.bin",
		/* 492*/ "foreb112.bin","foreb113.bin","foreb114.bin","foreb115.bin","foreb116.bin","foreb117.bin","foreb118.bin","foreb119.bin","foreb120.bin","foreb121.bin","foreb122.bin","foreb123.bin",
		/* 504*/ "foreb124.bin","foreb125.bin","foreb126.bin","foreb127.bin","foreb128.bin","foreb129.bin","foreb130.bin","foreb131.bin","foreb132.bin","fourdays","Frozen","fs",
		/* 516*/ "fsgo","fuben1","fuben2","fuben3","fuwords","fwq","gamehall_title","gamelogo","gameWin","game_help","GG","ghostbullet",
		/* 528*/ "ghosteffect","girl","girl_33554432","girl_33554433","girl_33554434","girl_33554435","girl_33554688","girl_33554689","girl_33554690","girl_33554691","girl_33554692","girl_33554693",
		/* 540*/ "girl_33554694","girl_33554695","girl_33554696","girl_33554697","girl_33554698","girl_33554944","girl_33554945","girl_33554946","girl_83886080","girl_83886336","girl_83886592","girl_83951616",
		/* 552*/ "girl_83951872","girl_83952128","girl_84017152","girl_84017408","girl_84017664","girl_84082944","girl_84148480","girl_84214016","girl_84279552","girl_84345088","girl_84410624","girl_body",
		/* 564*/ "girl_hair","girl_head","gloryDigit","gloryRankBmp","glory_title","gogo3","gold_frame","gold_sound.ogg","goods_select_bg","goods_select_skill","gou","goucha",
		/* 576*/ "gradeBmp","green_button_bg","groundburn","guangquan0","guangquan1","guangquan2","hall_number","horn","huo.ogg","huopower","hurt.ogg","iceBullet",
		/* 588*/ "iceBulletExpore","intensityfailed.mid","intensitysuccess.ogg","invite","invitegif","jerybullet","jeryeffect","jianbianbj","jinbi","jinengkuang","jingjis","jl",
		/* 600*/ "kaitong","king0","king12","king9","kingeffect","kuang","lange","langegif","learn_lock_skill","learn_new_skill","lidutiao","little0",
		/* 612*/ "little1","little10","little11","little12","little13","little14","little15","little16","little17","little18","little19","little2",
		/* 624*/ "little20","little21","little22","little23","little24","little25","little26","little27","little28","little29","little3","little30",
		/* 636*/ "little31","little32","little4","little5","little6","little7","little8","little9","littlea0","littlea1","littlea10","littlea11",
		/* 648*/ "littlea12","littlea13","littlea14","littlea15","littlea16","littlea17","littlea18","littlea19","littlea2","littlea20","littlea21","littlea22",
		/* 660*/ "littlea23","littlea24","littlea25","littlea26","littlea27","littlea28","littlea29","littlea3","littlea30","littlea31","littlea32","littlea4",
		/* 672*/ "littlea5","littlea6","littlea7","littlea8","littlea9","lock","login_logo","logo0","logo1","lqjl","maAttrInfo.bin","Magicshield",
		/* 684*/ "Magicwords","Mail_2","mainAuction","mainBg","mainbgmusic.mid","mainBoxInit","mainBoxOpened","mainGameHall","mainGlory","mainGod","mainShop","mainSmithy",
		/* 696*/ "mainSociaty","mainTipText","maishui","maisuifaguang","male","male_art","male_logo","markbullet","markeffect","master_top","menu_select","missionAdd",
		/* 708*/ "mission_vip","MM","new","new_email","new_email_sound.ogg","npcBChuangdi","npcBChuangdi.bin","npcBChuangduo","npcBChuangduo.bin","npcBXuanwo","npcBXuanwo.bin","npcyulei",
		/* 720*/ "npcyulei.bin","number","panpoint","person_data","pink_button_bg","point","Poisoning","pot","purple_button_bg","purple_l_button_bg","quan","queenbullet",
		/* 732*/ "queeneffect","qz","ready","readybnt","readybntgig","Recharge","red_button_bg","resdownload","Rollerframe","RONGJIE","room","rw",
		/* 744*/ "rwmb","sc","sea.mid","search","selectn","select_table","select_type","Set_up","shang","shang1","shang2","shang3",
		/* 756*/ "shart","shengmingz","shipower","shui.ogg","shuipower","shuzhi0-9","shuzi","shuzifg","sj","skill_lock","smallsnow","smithydiwen",
		/* 768*/ "smithyframe_gray","smithyframe_yellow","smithyGreen","smithyjiantou_down","smithyjiantou_right","smithykaikong","smithypurple","smithyred","smithySelectFrame","smithyTabBmp","smithytitle","smithyxq",
		/* 780*/ "snow.mid","snoweffect","snowking","sociaty_club_title","sociaty_grade_title","soil0","soil12","soil9","soileffect","soilwei0a","soilwei0b","spinerDown",
		/* 792*/ "srollLine","start","startgif","Stick","Task","TBransfer","tilizi","tombullet","Treatment","tun","tutu.ogg","vip",
		/* 804*/ "vipRoom","waizhao","water","watereffect","wind0","wind12","wind9","windeffect","windwei0a","windwei0b","winTag","worm.mid",
		/* 816*/ "x","xjcbingjin","xjcnear","xjcsnowbullet","xjcsnoweffect","xjiantou","xl","xlgo","xunzhang","yanhua1","yanhua2","yanhua3",
		/* 828*/ "yellow_button_bg","yellow_long","yuleibullet","yuleieffect","zuanshi","zuo","zygbullet","zygeffect"
	};
	/**
	 * Reduced name list used instead of resourceNamesFull when width + height is below 1000.
	 * Positions match the full list only up to 363. From there they drift because some names are
	 * dropped and others are added. For example, "Charm" is index 364 here but 365 in the full
	 * list, because "charge_card" is absent here. The lists also differ in other names: the full
	 * list has "gradeBmp", and only this list has "fly_black", "fuben4" and "mission_red_bt";
	 * "circle", "data_*" and "flower" close this list. An index from one list is never valid for
	 * the other.
	 */
	public static String[] resourceNamesCompact = {
		/* 0*/ "134217728","134217729","134217730","134217731","134217984","134217985","134217986","134217987","134218240","134218241","134283264","134283265",
		/* 12*/ "134283266","134283520","134283521","134283522","134283523","134283524","134283776","134283777","134283778","1p","2p","50331648",
		/* 24*/ "50331649","50331650","50331904","50331905","50331906","50331907","50331908","50331909","50331910","50331911","50331912","50331913",
		/* 36*/ "50331914","50331915","50332160","50332161","50332162","abd_ability","addPack_bmp","addPack_bmp_down","addpower.ogg","add_level","alanbullet","alaneffect",
		/* 48*/ "anniu","auction_title","azd_ability","back","back1","back10","back11","back12","back13","back14","back15","back16",
		/* 60*/ "back17","back18","back19","back2","back20","back21","back22","back23","back24","back25","back26","back27",
		/* 72*/ "back28","back29","back3","back30","back31","back32","back4","back5","back6","back7","back8","back9",
		/* 84*/ "backb1.bin","backb10.bin","backb11.bin","backb12.bin","backb13.bin","backb14.bin","backb15.bin","backb16.bin","backb17.bin","backb18.bin","backb19.bin","backb2.bin",
		/* 96*/ "backb20.bin","backb21.bin","backb22.bin","backb23.bin","backb24.bin","backb25.bin","backb26.bin","backb27.bin","backb28.bin","backb29.bin","backb3.bin","backb30.bin",
		/* 108*/ "backb31.bin","backb32.bin","backb4.bin","backb5.bin","backb6.bin","backb7.bin","backb8.bin","backb9.bin","Balan","Balan.bin","baoshi.ogg","Barmsf0",
		/* 120*/ "Barmsf12","Barmsf1ef","Barmsf2ef","Barmsf3ef","Barmsf9","Barmsh0","Barmsh12","Barmsh1ef","Barmsh2ef","Barmsh3ef","Barmsh9","Barmsk0",
		/* 132*/ "Barmsk12","Barmsk1ef","Barmsk2ef","Barmsk3ef","Barmsk9","Barmss0","Barmss12","Barmss1ef","Barmss2ef","Barmss3ef","Barmss9","Barmst0",
		/* 144*/ "Barmst12","Barmst1ef","Barmst2ef","Barmst3ef","Barmst9","batboy_33554432","batboy_33554433","batboy_33554434","batboy_33554435","batboy_33554688","batboy_33554689","batboy_33554690",
		/* 156*/ "batboy_33554691","batboy_33554692","batboy_33554693","batboy_33554694","batboy_33554695","batboy_33554696","batboy_33554697","batboy_33554698","batboy_33554944","batboy_33554945","batboy_33554946","batgirl_33554432",
		/* 168*/ "batgirl_33554433","batgirl_33554434","batgirl_33554435","batgirl_33554688","batgirl_33554689","batgirl_33554690","batgirl_33554691","batgirl_33554692","batgirl_33554693","batgirl_33554694","batgirl_33554695","batgirl_33554696",
		/* 180*/ "batgirl_33554697","batgirl_33554698","batgirl_33554944","batgirl_33554945","batgirl_33554946","battleblood","battle_faile.mid","battle_win.mid","batwing134217728","batwing134217729","batwing134217730","batwing134217731",
		/* 192*/ "batwing134217984","batwing134217985","batwing134217986","batwing134217987","batwing134218240","batwing134218241","batwing134283264","batwing134283265","batwing134283266","batwing134283520","batwing134283521","batwing134283522",
		/* 204*/ "batwing134283523","batwing134283524","batwing134283776","batwing134283777","batwing134283778","Bbrole.bin","Bbutterfly.bin","BChuangsongmen","BChuangsongmen.bin","BFeng","BFeng.bin","BGuardian.bin",
		/* 216*/ "BHuangmen","BHuangmen.bin","biaopan","bigsnow","BInuyasha","BInuyasha.bin","Bjerry","Bjerry.bin","blbrole","Blbutterfly","BLchuanyuan","BLchuanyuan.bin",
		/* 228*/ "BLeimingxssan","BLeimingxssan.bin","blGhost","blgrole","BlGuardian","blgworm","BLMonster","BlMoth","blQueen","blue_button_bg","blyworm","blzhangyuge",
		/* 240*/ "Bmark","Bmark.bin","BMate12","BMate13","BMate14","BMate15","BMonster.bin","BMoth.bin","Bnowman","Bnowman.bin","BnowmanCutGraphleft","Body",
		/* 252*/ "body19","body20","body21","body22","body23","body24","body25","body26","body27","body28","body29","body30",
		/* 264*/ "body31","body32","body33","body34","body51","body52","body53","body54","body55","body56","body57","body58",
		/* 276*/ "body59","body60","bodyb19.bin","bodyb20.bin","bodyb21.bin","bodyb22.bin","bodyb23.bin","bodyb24.bin","bodyb25.bin","bodyb26.bin","bodyb27.bin","bodyb28.bin",
		/* 288*/ "bodyb29.bin","bodyb30.bin","bodyb31.bin","bodyb32.bin","bodyb33.bin","bodyb34.bin","bodyb51.bin","bodyb52.bin","bodyb53.bin","bodyb54.bin","bodyb55.bin","bodyb56.bin",
		/* 300*/ "bodyb57.bin","bodyb58.bin","bodyb59.bin","bodyb60.bin","bottleBullet","bottleBulletExpore","boy","boy_33554432","boy_33554433","boy_33554434","boy_33554435","boy_33554688",
		/* 312*/ "boy_33554689","boy_33554690","boy_33554691","boy_33554692","boy_33554693","boy_33554694","boy_33554695","boy_33554696","boy_33554697","boy_33554698","boy_33554944","boy_33554945",
		/* 324*/ "boy_33554946","boy_83886080","boy_83886336","boy_83886592","boy_83951616","boy_83951872","boy_83952128","boy_84017152","boy_84017408","boy_84017664","boy_84082944","boy_84148480",
		/* 336*/ "boy_84214016","boy_84279552","boy_84345088","boy_84410624","boy_body","boy_hair","boy_head","BPao","BPao.bin","bQueen.bin","BShujia","BShujia.bin",
		/* 348*/ "Btom","Btom.bin","Burn","button_one","button_two","Bworm.bin","bzhangyuge.bin","BZimen","BZimen.bin","card","card_point","card_top",
		/* 360*/ "Chaos","chargeAttr.bin","charge_bmp","charge_bmp_down","Charm","chat_arrow","chuanpaobullet","chuanpaoeffect","click.ogg","close",
		/* 370*/ "complete","complete_mission","complete_mission.ogg","configpp.bin","Contact","create_role","Crit","Damnation","death.ogg","DigitalGreen","Digitalpurple","DigitalYellow",
		/* 382*/ "dipower","diquan0","diquan1","diquan2","dishangquan","diwen","djiantou","djseffect","djsfareffect","djsjxeffect","email_top","enter",
		/* 394*/ "Equ1","Equ10","Equ11","Equ2","Equ3","Equ4","Equ5","Equ6","Equ7","Equ8","Equ9","equAttrInfo.bin",
		/* 406*/ "equAttrText.bin","equ_down_sound.ogg","equ_up_sound.ogg","faceangry","facebadsmile","faceclosing","facecry","faceexp","facekiss","facesese","facetiaoxin","fall.ogg",
		/* 418*/ "fangxiangp","far1bulleff19","far1bulleff25","far1bullet19","far1bullet25","female","female_arts","female_logo","feng.ogg","fengmian","fengpower","Figure",
		/* 430*/ "filelist","fire0","fire12","fire9","fireeffect","firewei0a","firewei0b","fireWorks","fly_black","fly_blue","fly_green","fly_tanBlue",
		/* 442*/ "fly_yellow","fore101","fore102","fore103","fore104","fore105","fore106","fore107","fore108","fore109","fore110","fore111",
		/* 454*/ "fore112","fore113","fore114","fore115","fore116","fore117","fore118","fore119","fore120","fore121","fore122","fore123",
		/* 466*/ "fore124","fore125","fore126","fore127","fore128","fore129","fore130","fore131","fore132","foreb101.bin","foreb102.bin","foreb103.bin",
		/* 478*/ "foreb104.bin","foreb105.bin","foreb106.bin","foreb107.bin","foreb108.bin","foreb109.bin","foreb110.bin","foreb111.bin","foreb112.bin","foreb113.bin","foreb114.bin","foreb115.bin",
		/* 490*/ "foreb116.bin","foreb117.bin","foreb118.bin","foreb119.bin","foreb120.bin","foreb121.bin","foreb122.bin","foreb123.bin","foreb124.bin","foreb125.bin","foreb126.bin","foreb127.bin",
		/* 502*/ "foreb128.bin","foreb129.bin","foreb130.bin","foreb131.bin","foreb132.bin","fourdays","Frozen","fs","fsgo","fuben1","fuben2","fuben3","fuben4",
		/* 515*/ "fuwords","fwq","gamehall_title","gamelogo","gameWin","game_help","GG","ghostbullet","ghosteffect","girl","girl_33554432","girl_33554433",
		/* 527*/ "girl_33554434","girl_33554435","girl_33554688","girl_33554689","girl_33554690","girl_33554691","girl_33554692","girl_33554693","girl_33554694","girl_33554695","girl_33554696","girl_33554697",
		/* 539*/ "girl_33554698","girl_33554944","girl_33554945","girl_33554946","girl_83886080","girl_83886336","girl_83886592","girl_83951616","girl_83951872","girl_83952128","girl_84017152","girl_84017408",
		/* 551*/ "girl_84017664","girl_84082944","girl_84148480","girl_84214016","girl_84279552","girl_84345088","girl_84410624","girl_body","girl_hair","girl_head","gloryDigit","gloryRankBmp",
		/* 563*/ "glory_title","gogo3","gold_frame","gold_sound.ogg","goods_select_bg","goods_select_skill","gou","goucha","green_button_bg","groundburn","guangquan0","guangquan1",
		/* 575*/ "guangquan2","hall_number","horn","huo.ogg","huopower","hurt.ogg","iceBullet","iceBulletExpore","intensityfailed.mid","intensitysuccess.ogg","invite","invitegif",
		/* 587*/ "jerybullet","jeryeffect","jianbianbj","jinbi","jinengkuang","jingjis","jl","kaitong","king0","king12","king9","kingeffect",
		/* 599*/ "kuang","lange","langegif","learn_lock_skill","learn_new_skill","lidutiao","little0","little1","little10","little11","little12","little13",
		/* 611*/ "little14","little15","little16","little17","little18","little19","little2","little20","little21","little22","little23","little24",
		/* 623*/ "little25","little26","little27","little28","little29","little3","little30","little31","little32","little4","little5","little6",
		/* 635*/ "little7","little8","little9","littlea0","littlea1","littlea10","littlea11","littlea12","littlea13","littlea14","littlea15","littlea16",
		/* 647*/ "littlea17","littlea18","littlea19","littlea2","littlea20","littlea21","littlea22","littlea23","littlea24","littlea25","littlea26","littlea27",
		/* 659*/ "littlea28","littlea29","littlea3","littlea30","littlea31","littlea32","littlea4","littlea5","littlea6","littlea7","littlea8","littlea9",
		/* 671*/ "lock","login_logo","logo0","logo1","lqjl","maAttrInfo.bin","Magicshield","Magicwords","Mail_2","mainAuction","mainBg","mainbgmusic.mid",
		/* 683*/ "mainBoxInit","mainBoxOpened","mainGameHall","mainGlory","mainGod","mainShop","mainSmithy","mainSociaty","mainTipText","maishui","maisuifaguang","male",
		/* 695*/ "male_art","male_logo","markbullet","markeffect","master_top","menu_select","missionAdd","mission_red_bt","mission_vip","MM","new","new_email",
		/* 707*/ "new_email_sound.ogg","npcBChuangdi","npcBChuangdi.bin","npcBChuangduo","npcBChuangduo.bin","npcBXuanwo","npcBXuanwo.bin","npcyulei","npcyulei.bin","number","panpoint","person_data",
		/* 719*/ "pink_button_bg","point","Poisoning","pot","purple_button_bg","purple_l_button_bg","quan","queenbullet","queeneffect","qz","ready","readybnt",
		/* 731*/ "readybntgig","Recharge","red_button_bg","resdownload","Rollerframe","RONGJIE","room","rw","rwmb","sc","sea.mid","search",
		/* 743*/ "selectn","select_table","select_type","Set_up","shang","shang1","shang2","shang3","shart","shengmingz","shipower","shui.ogg",
		/* 755*/ "shuipower","shuzhi0-9","shuzi","shuzifg","sj","skill_lock","smallsnow","smithydiwen","smithyframe_gray","smithyframe_yellow","smithyGreen","smithyjiantou_down",
		/* 767*/ "smithyjiantou_right","smithykaikong","smithypurple","smithyred","smithySelectFrame","smithyTabBmp","smithytitle","smithyxq","snow.mid","snoweffect","snowking","sociaty_club_title",
		/* 779*/ "sociaty_grade_title","soil0","soil12","soil9","soileffect","soilwei0a","soilwei0b","spinerDown","srollLine","start","startgif","Stick",
		/* 791*/ "Task","TBransfer","tilizi","tombullet","Treatment","tun","tutu.ogg","vip","vipRoom","waizhao","water","watereffect",
		/* 803*/ "wind0","wind12","wind9","windeffect","windwei0a","windwei0b","winTag","worm.mid","x","xjcbingjin","xjcnear","xjcsnowbullet",
		/* 815*/ "xjcsnoweffect","xjiantou","xl","xlgo","xunzhang","yanhua1","yanhua2","yanhua3","yellow_button_bg","yellow_long","yuleibullet","yuleieffect",
		/* 827*/ "zuanshi","zuo","zygbullet","zygeffect",
		/* 831*/ "circle","data_blue","data_green","data_red","data_yellow","flower"
	};
	
	// 未找到时返回 -1
	public static int getIndex(String name) {
		// Starting at -1 means every failed lookup falls through to the not-found result without a
		// separate branch. Only a successful unboxing below overwrites it.
		int index = -1;
		// No containsKey check comes before the lookup, so this broad catch is the only place
		// where the not-found case is handled. That includes lookups made before buildIndex has
		// ever run.
		try{
			// A missing name makes get return null. The cast to Integer still succeeds on null; it
			// is intValue that throws a NullPointerException, which the catch turns into -1. A
			// null name behaves the same way, since HashMap accepts a null key and none is stored
			// here. For a name that is present, such as "fly_blue", this yields 445 after a
			// full-list build but 439 after a compact-list build, because the compact list lacks
			// "charge_card", "circle", "data_*" and "flower" but adds "fly_black" before that
			// point.
			index = ((Integer)nameIndex.get(name)).intValue();
		}catch(Exception e) {
			// Every miss prints a stack trace here before -1 is returned. This includes misses
			// caused by an empty map before the first build, and names that exist only in the list
			// not chosen. Callers that probe names they expect may be absent will produce this
			// output on each probe.
			e.printStackTrace();
		}
		// The returned value is a position in whichever array the last buildIndex used. Reading a
		// name back with it must use that same array, since the two lists place most names after
		// position 363 differently. Callers should test for -1 before using the value as an array
		// index, or the access will throw.
		return index;
	}
	/**
	 * Rebuilds the lookup from scratch, reading GameView.width and GameView.height once at call
	 * time. The index reflects the screen size only as of this call. If those values later change
	 * enough to cross the threshold, this method must run again before getIndex returns positions
	 * for the other list. Calling it repeatedly with the same size produces the same map each
	 * time.
	 */
	public static void buildIndex() {
		
		// Clearing first matters when the chosen list changes between calls. Without it, names
		// found only in the previous list would keep stale positions that point at unrelated
		// entries of the new one. For example, "gradeBmp" holds 576 after a full build and exists
		// only in the full list. After a later compact build without this clear, it would still
		// map to 576, which in the compact list is "hall_number".
		nameIndex.clear();
		
		// 小屏幕使用精简资源列表
		if(GameView.width + GameView.height < 1000) {
			// The comparison is strict, so a sum of exactly 1000 uses the full list. A 480 by 320
			// screen (sum 800) takes this branch, while 600 by 400 (sum 1000) or 854 by 480 (sum
			// 1334) take the other. The loop walks the whole compact array in order, so each
			// name's key gets the position it sits at there.
			for(int i = 0; i < resourceNamesCompact.length;i++) {
				// Each int position is autoboxed to an Integer before it is stored, and getIndex
				// relies on that type when it casts. put overwrites an existing key, so if a name
				// ever occurred twice in a list, getIndex would return the later position.
				nameIndex.put(resourceNamesCompact[i],i);
			}
		}else{
			// Fills the map the same way as the compact branch but over the full list. The two
			// branches differ only in which array supplies the names and their positions.
			for(int i = 0; i < resourceNamesFull.length;i++) {
				// Here "flower" is stored with 444. After a compact build it would hold 836
				// instead, since the compact list moves it to its very end.
				nameIndex.put(resourceNamesFull[i],i);
			}
		}
	}
}
