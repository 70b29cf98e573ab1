#!/usr/bin/env python3
"""Makes the data packs src/main/res/raw/data01 + data02 (full name list) and data01320 + data02320 (compact list).

ResourceFiles reads them: the index file (data02, data02320) is a 4-byte header (the chunk count) and one
little-endian int32 length per name, in the order of ResourceIndex's name list; the data file (data01,
data01320) is the chunks concatenated. Every chunk except the sounds (.ogg, .mid, read by file descriptor) has
the XOR of ResourceFiles.decodeXor applied (18 on every 16th byte).
The contents are placeholders: one solid shape per picture (a strip that the code splits into N frames holds
N frames, a word on buttons that carry none), one short beep for the sounds, one note for the music, and the
plainest data files that their readers parse; the item tables name the item templates of the stand-in server. Python 3 standard library only. Run: python3 tools/make_packs.py
"""
import base64, hashlib, os, re, struct, zlib

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
INDEX_JAVA = os.path.join(ROOT, 'src/main/java/com/jalberio/ddtgame/ResourceIndex.java')
RAW = os.path.join(ROOT, 'src/main/res/raw')
STANDIN_JAVA = os.path.join(ROOT, 'stubs/com/jalberio/standin/StandInState.java')

# ---- pictures ----
CLEAR = (0, 0, 0, 0)

def png(w, h, pixel):
    raw = bytearray()
    for y in range(h):
        raw.append(0)
        for x in range(w):
            raw += bytes(pixel(x, y))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(bytes(raw), 9)) + chunk(b'IEND', b''))

def rgb(c, k=1.0):
    return tuple(min(255, int(int(c[i:i + 2], 16) * k)) for i in (1, 3, 5)) + (255,)

def hue(name, s=0.55, v=0.85):
    h = int(hashlib.md5(name.encode()).hexdigest()[:4], 16) / 65536.0
    i, f = int(h * 6), h * 6 - int(h * 6)
    p, q, t = v * (1 - s), v * (1 - s * f), v * (1 - s * (1 - f))
    r, g, b = [(v, t, p), (q, v, p), (p, v, t), (p, q, v), (t, p, v), (v, p, q)][i]
    return '#%02x%02x%02x' % (int(r * 255), int(g * 255), int(b * 255))

def shape(w, h, color, frames, kind):
    """one solid shape per frame; the frames of a strip get lighter from left to right"""
    fw = w // frames
    cols = [rgb(color, 0.7 + 0.3 * i / (frames - 1)) if frames > 1 else rgb(color) for i in range(frames)]
    def pixel(x, y):
        i = min(frames - 1, x // fw); lx = x - i * fw
        if kind == 'circle':
            cx, cy, r = (fw - 1) / 2, (h - 1) / 2, min(fw, h) / 2
            return cols[i] if (lx - cx) ** 2 + (y - cy) ** 2 <= r * r else CLEAR
        if kind == 'ring':
            return cols[i] if min(lx, fw - 1 - lx, y, h - 1 - y) < 4 else CLEAR
        if frames > 1:
            return cols[i] if lx < fw - 1 else CLEAR
        if kind == 'round':
            r = min(fw, h) // 4; dx = min(lx, fw - 1 - lx); dy = min(y, h - 1 - y)
            if dx < r and dy < r and (r - dx) ** 2 + (r - dy) ** 2 > r * r:
                return CLEAR
        return cols[i]
    return pixel

# 5x7 capitals for the word on a button that has none
FONT = dict(zip("ABCDEFGHIJKLMNOPQRSTUVWXYZ", """
01110100011000111111100011000110001 11110100011000111110100011000111110 01110100011000010000100001000101110
11110100011000110001100011000111110 11111100001000011110100001000011111 11111100001000011110100001000010000
01110100011000010111100011000101111 10001100011000111111100011000110001 01110001000010000100001000010001110
00111000100001000010000101001001100 10001100101010011000101001001010001 10000100001000010000100001000011111
10001110111010110101100011000110001 10001110011010110011100011000110001 01110100011000110001100011000101110
11110100011000111110100001000010000 01110100011000110001101011001001101 11110100011000111110101001001010001
01111100001000001110000010000111110 11111001000010000100001000010000100 10001100011000110001100011000101110
10001100011000110001100010101000100 10001100011000110101101011010101010 10001100010101000100010101000110001
10001100010101000100001000010000100 11111000010001000100010001000011111""".split()))
FONT.update(zip("+-01", """
00000001000010011111001000010000000 00000000000000011111000000000000000 01110100011001110101110011000101110
00100011000010000100001000010001110""".split()))   # the quantity picker's +10, +1, -1, -10

# 16x16 glyphs (rows of hex) for the Chinese word on a button that has none
HANZI = {c: format(int(g, 16), '0256b') for c, g in zip("开始游戏创建角色邀请准备返回充值扩发射蓄力人物邮件任务社交设置师徒铁匠铺拍卖行荣誉商城公会大厅宝箱通领取奖励徽标地图可", """
7ffc08200820082008200820fffe082008200820082010201020202040200000 1020102010201040fc48248425fe2482240048fc288410842884448480fc0084 02102110111017be8220424043bc128412882288e2be22882488248829a81010
0020002800247e240220023e25e0142408240828142812102232404a00860102 040204020a020912109220525f1211121112111215121212104210420fca0004 00400040fbf8084817fe104823f878400bf80840484037fc10402c4043fe8000
040004000ff0101020205ffc108410841ffc108410841ffc1084208420944008 080008001fe020204040bff82108210821083ff820002002200220021ffe0000 020044102f9028900f9e08a4efc422143fd424082788289432a2214250008ffe
0040404027fc204003f80040e7fe200023f8220823f822082bf8320822280210 01404120212023fe022016201bfc1220222023fce2202220222023fe22000200 040004000ff01820644003801c70e00e1ff0111011101ff0111011101ff01010
0008203c13c01200020003fcf204128812501220125014881504280047fe0000 00003ff82008200827c82448244824482448244827c8200820083ff820080000 02000100fffe04000400082010103ff80448044004400440084408441044603c
084008400ffc1040104033f8320853f8920813f8120813f8120812081ffe1000 10201010101011fefd0011001100150019003100d10011001100120052002400 01001110110822003ffc0200040007f80a080908111010a0204040a003181c06
080810083e0822083efe22083e0822082248fe2806280a08120822084a280410 0820fffe08200100fffe08201fc003100c083ffc00043ff821083ff821083ff8 01000100010001003ffc01040104010401040204020404040404084410282010
0100010001000100010001000280028004400440082008201010200840048002 084008402840287e3eaa292a482a084a0e4a7892291208220822084208940808 0800087c08447f4849484950494849487f4449444944496849507f4041400040
082008200920112011fc322032205420902017fe102010201020102010201020 081008780bc010401040304030405ffe90401040104010401040104017fc1000 040004000ff0182024c003000cc03230c20e1ff0021004100410081010a02040
202010201020f8200820102013fe382054209420102010201020102017fe1000 020001000100fffe0000101010082024482404400280010002800c403030c00e 21f0111011100110020ef40013f811081110109014a0184010a003180c060000
7ffc444444447ffc0100fffe02001ff010101ff010101ff010101ff01010fffe 08000bfe48204820482049fc4924492449244924492409341128102020204020 0820082011fc20204820082013fe302050209120113c112012a01260143e1800
102010203d20212041fcbd2012201020fdfe1020105010501488188811040202 00007ffc4000403847c04400440047fc4420442044204820482050207ffe0000 204820443bfe204040407bfca2442244fbfc2244224423fc2a44324422540208
08100810082008fe7e82088208820a820cfe1882688208820882088228fe1082 010001003ff8010001007ffc04040288128008800900fffe0240042018106008 080009fc100020004800080013fe302050209020102010201020102010a01040
08200820fffe082000007ffe4002810401007ffc0380054009203118c1060100 2208110811100020fffe082011102fe8c0061ff000001ff000001ff010101ff0 020001007ffc082004403ff820082448282837d82448244827c8200820282010
20282024202027fe2420fc20242427a424a424a824a83c90e692492a08461082 00800480048008400840102020104208820604000440082010203ff010100000 010001000280044008203018cfe6000000007ffc02000400082010103ff81008
01000100010001000100fffe010001000280028004400440082010102008c006 3ffe2000200020002ffe20402040204020402040204020404040414080800000 020001007ffe4002800400007ffc0100010001003ff8010001200110fffe0000
104010403f7e28904508880008fc7e84088418fc1c842a842afc4884888408fc 47f8201021a0004007fce444244427fc2444244427fc2444245454088ffe0000 100011fe2820244043fc910409240124fd240524092451442050108811040202
ff8022fc22443e44224422443e442228222827a8fa1042100228024402820000 0840484028fc09041a8828504820884009800100fffe0280044008203018c006 00107fd0401040105f7e481248124f12491249124912491249125122952a2244
12101a902a904fa0803e1fc4242468a4af24222824a83fd022282aa832442682 100011fc10001000fc0013fe3020382055285524922412221422102010a01040 1020102010201120112cfd34116413a41124113411281d22e122410200fe0000
00007ffc4204420447e44c445284410446c4783c43044084460441847ffc4004
00007ffe001000101f10111011101110111011101f1011100010001000500020""".split())}

def stamp(pixel, w, h, word, color, left=False):
    r, g, b, a = rgb(color)
    ink = (30, 30, 30, 255) if 0.3 * r + 0.59 * g + 0.11 * b > 150 else (255, 255, 255, 255)
    font, gw, gh = (FONT, 5, 7) if word[0] in FONT else (HANZI, 16, 16)
    n, step = len(word), gw + 1; scale = max(1, min((w - 4) // (step * n), (h - 4) // (gh + 1)))
    ox, oy = 0 if left else (w - (step * n - 1) * scale) // 2, (h - gh * scale) // 2
    def inked(x, y):
        gx, gy = (x - ox) // scale, (y - oy) // scale
        if x >= ox and y >= oy and gy < gh and gx < step * n - 1 and gx % step < gw:
            if font[word[gx // step]][gy * gw + gx % step] == '1':
                return ink
        return pixel(x, y)
    return inked

SPEC = {}   # name -> (width, height, frames, shape, colour)

def put(names, w, h, frames=1, kind='round', color=None):
    for n in names.split():
        SPEC[n] = (w, h, frames, kind, color)

put('mainBg fengmian game_help sc sj', 800, 480, kind='rect', color='#2a3550')
put('jianbianbj', 800, 120, kind='rect', color='#303048')
put('gamelogo', 320, 160, color='#e0a020'); put('login_logo', 300, 120, color='#d09030')
put('button_one', 160, 56, color='#f0c040'); put('button_two', 160, 56, color='#e0a020')
put('shart', 176, 64, kind='ring', color='#fff0a0'); put('create_role', 160, 56, color='#40a040')
put('boy girl male_logo female_logo fwq', 80, 80, kind='circle'); put('female_arts male_art', 240, 360, kind='rect')
put('resdownload', 200, 120, kind='rect', color='#406080')
put('blue_button_bg', 120, 44, color='#3060c0'); put('green_button_bg', 120, 44, color='#30a040')
put('yellow_button_bg', 120, 44, color='#e0c020'); put('red_button_bg mission_red_bt', 120, 44, color='#c02828')
put('pink_button_bg', 120, 44, color='#e070a0'); put('purple_button_bg', 120, 44, color='#8040c0')
put('purple_l_button_bg', 220, 44, color='#7030b0'); put('yellow_long', 220, 44, color='#d0b020')
put('charge_bmp', 51, 35, color='#e08020'); put('charge_bmp_down', 51, 35, color='#864c13')   # the shop's 51 wide button
put('addPack_bmp', 94, 35, color='#e08020'); put('addPack_bmp_down', 94, 35, color='#864c13')
put('anniu', 80, 40, 2, 'rect', '#40a0e0'); put('number', 120, 30, 4, 'rect', '#c0c0c0')   # a quarter a sign or digit
put('kuang', 30, 30, kind='rect', color='#e8e8e8'); put('gou', 30, 30, kind='circle', color='#20a020')   # a tick box fits the renew dialog's 30 px rows; the tick over it
put('close back', 44, 44, kind='circle'); put('lange selectn kaitong', 100, 40)
put('enter', 74, 58); put('search', 64, 58); put('start invite readybnt lqjl', 94, 35)   # ScreenLayout's gW, gX, buttonWidth
put('startgif readybntgig', 500, 40, 5, 'rect'); put('invitegif langegif', 300, 40, 3, 'rect')
put('fs fsgo', 90, 90, kind='circle', color='#d04020'); put('xl xlgo', 90, 90, kind='circle', color='#2080d0')
put('shang shang2 shang3', 60, 60, kind='circle', color='#60a0e0'); put('shang1', 60, 60, kind='circle', color='#3a6086')
put('mainGod mainSmithy mainAuction mainGlory mainShop mainSociaty mainGameHall', 160, 120)
put('mainBoxInit mainBoxOpened', 40, 40); put('mainTipText', 120, 32, kind='rect')   # above MainScene's timer box (34..80 x 30..114); the ready chest's tip under it
put('Recharge Figure Mail_2 Task Contact Set_up', 64, 44); put('Stick', 16, 80, kind='rect')
put('menu_select', 720, 80, 9, 'rect', '#f0e060')
put('jinbi zuanshi xunzhang', 24, 24, kind='circle'); put('gold_frame', 120, 26, kind='rect', color='#3a3656')
put('fuwords', 16, 16, kind='circle'); put('spinerDown', 20, 20)   # the guide's arrow, a dropdown's arrow
put('lock', 14, 14)   # a locked room's, between the row's name and difficulty (RoomSlotView)
put('fly_green', 188, 64, color='#2f5a3a'); put('fly_blue', 188, 64, color='#2f4470')   # a hall room row's back
put('fly_tanBlue', 188, 64, color='#2f5866'); put('vipRoom', 188, 64, color='#6a3040')
put('fly_yellow', 188, 64, color='#5a5020')
put('smithypurple', 89, 90, color='#4a3a6a'); put('smithyGreen', 89, 90, color='#2f5a3a')   # SmithyLayout's slot
put('smithyred', 89, 90, color='#6a3030'); put('smithykaikong', 89, 90, color='#5a4a2a')
put('smithyframe_gray', 134, 87, color='#505060'); put('smithyframe_yellow', 134, 87, color='#807020')
put('smithydiwen', 158, 185, kind='rect', color='#2e2b44'); put('rwmb jl', 80, 24)   # a quarter of the backdrop; titles
put('new_email', 216, 72, 3, 'circle', '#f05050'); put('complete_mission', 288, 72, 4, 'circle', '#50d050')
put('shuzhi0-9 shuzifg hall_number DigitalGreen Digitalpurple DigitalYellow', 160, 22, 10, 'rect')
put('shuzi tilizi', 140, 20, 10, 'rect'); put('select_table smithyTabBmp', 200, 40, 2, 'rect')
put('select_type', 528, 48, 11, 'rect'); put('circle', 540, 60, 9, 'circle'); put('pot', 760, 40, 19, 'circle')
put('yanhua1 yanhua2 yanhua3', 420, 60, 7, 'circle'); put('gameWin', 600, 120, 2, 'rect')
put('winTag', 320, 40, 4, 'rect'); put('card', 450, 120, 5, 'rect'); put('missionAdd', 80, 40, 2, 'rect')
put('gloryDigit gloryRankBmp', 120, 40, 3, 'rect'); put('goucha', 52, 26, 2, 'rect'); put('fourdays', 240, 40, 4, 'rect')
put('azd_ability', 640, 40, 16, 'rect'); put('abd_ability', 880, 40, 22, 'rect')
put(' '.join(['Equ%d' % i for i in range(1, 12)] + ['BMate%d' % i for i in (12, 14, 15)]), 320, 40, 8, 'rect')
put('BMate13', 560, 40, 14, 'rect')   # one frame for each level of a prop (EquipPanel: what "use" does)
put('faceangry facesese facecry', 120, 40, 3, 'circle'); put('facetiaoxin facekiss faceclosing', 160, 40, 4, 'circle')
put('facebadsmile faceexp', 80, 40, 2, 'circle')
put('Magicwords RONGJIE Charm Treatment groundburn', 280, 40, 7, 'circle'); put('Burn', 360, 40, 9, 'circle')
put('Damnation dipower shipower', 240, 40, 6, 'circle'); put('Poisoning', 160, 40, 4, 'circle')
put('Frozen fengpower shuipower huopower', 200, 40, 5, 'circle'); put('Magicshield', 400, 40, 10, 'circle')
put('blgrole blbrole', 40, 50)
for n, f in dict(zygbullet=1, zygeffect=4, ghostbullet=1, ghosteffect=5, djsfareffect=4, djseffect=4, djsjxeffect=3,
                 bottleBullet=1, bottleBulletExpore=3, iceBullet=1, iceBulletExpore=3, xjcsnowbullet=4,
                 xjcsnoweffect=6, xjcbingjin=2, xjcnear=4, snowking=4, bigsnow=4, smallsnow=4, snoweffect=6,
                 markbullet=1, markeffect=4, jerybullet=1, jeryeffect=5, alanbullet=4, alaneffect=4, queenbullet=1,
                 queeneffect=3, tombullet=3, chuanpaobullet=4, chuanpaoeffect=6, yuleibullet=4, yuleieffect=6,
                 far1bullet19=1, far1bulleff19=4, far1bullet25=1, far1bulleff25=4, windeffect=8, watereffect=8,
                 fireeffect=8, soileffect=8, kingeffect=11, wind0=3, fire0=3, soil0=3, king0=4).items():
    size = 48 if ('eff' in n or 'Expore' in n) else 24
    put(n, f * size, size, f, 'circle')
MONSTERS = ('blgworm blyworm BLMonster BLchuanyuan blzhangyuge blGhost Blbutterfly BlMoth BlGuardian BInuyasha Bnowman '
            'BnowmanCutGraphleft Bmark Bjerry Balan blQueen Btom BZimen BChuangsongmen BFeng BLeimingxssan BHuangmen '
            'npcBChuangduo BPao npcyulei npcBChuangdi BShujia npcBXuanwo')
CASTLE = list(range(19, 35)) + list(range(51, 61))   # castle kinds that have a body sheet
put(MONSTERS + ' ' + ' '.join('body%d' % k for k in CASTLE), 60, 60)
for i in range(1, 33):
    put('back%d' % i, 32, 32, kind='rect', color='#5080b0')               # one sky tile
    put('fore%d' % (100 + i), 32, 32, kind='rect', color=hue('fore%d' % i, 0.6, 0.5))   # one ground tile
for i in range(0, 33):
    put('little%d littlea%d' % (i, i), 80, 48, kind='rect')

WORDS = dict(button_one='开始游戏', button_two='开始游戏', start='开始',
             invite='邀请', readybnt='准备', close='X', back='返回', charge_bmp='充值', charge_bmp_down='充值',
             addPack_bmp='扩充', addPack_bmp_down='扩充', fs='发射', fsgo='发射', xl='蓄力', xlgo='蓄力',
             Recharge='充值', Figure='人物', Mail_2='邮件', Task='任务', Contact='社交', Set_up='设置',
             mainGod='师徒', mainSmithy='铁匠铺', mainAuction='拍卖行', mainGlory='荣誉', mainShop='商城',
             mainSociaty='公会', mainGameHall='大厅', mainBoxInit='宝箱', mainBoxOpened='开箱', mainTipText='可领取', kaitong='开通', new_email='邮件', complete_mission='任务',
             lqjl='领取奖励', lange='地图', startgif='开始',
             readybntgig='准备', invitegif='邀请', langegif='地图', number=list('-+10'))

def picture(name):
    w, h, frames, kind, color = SPEC.get(name, (40, 40, 1, 'round', None))
    color = color or hue(name)
    pixel = shape(w, h, color, frames, kind)
    if name in WORDS:   # the word on each frame
        fw, shape_pixel = w // frames, pixel
        words = WORDS[name] if isinstance(WORDS[name], list) else [WORDS[name]] * frames   # a list: one word a frame
        stamps = [stamp(lambda x, y: None, fw, h, word, color, name == 'number') for word in words]   # the picker overlaps them
        pixel = lambda x, y: stamps[min(x // fw, frames - 1)](x % fw, y) or shape_pixel(x, y)
    return png(w, h, pixel)

# ---- data files ----
def le(*v):
    return struct.pack('<%di' % len(v), *v)

def sprite_bin(players, clips, w, h):
    """BattleScreen.loadSpriteBin (big-endian): no strings, then players of clips of one frame with one part
    that draws bitmap 0 whole, standing on the actor's point, and one colour group, the part's box (the hit box)"""
    frame = (struct.pack('>bii', 1, 0, 0) + struct.pack('>b6i', 0, -w // 2, -h, 0, 0, w, h)
             + struct.pack('>b4i', 1, -w // 2, -h, w, h) + bytes(2))
    player = struct.pack('>ib', 0, clips) + (b'\x01' + frame) * clips
    return struct.pack('>bi', 0, players) + player * players

def map_bin(level, fore):
    """TileMap.loadLevel: a map of 32x32 cells, 2 bytes a cell, one run per row: 1024x640 with ground from
    y 480 (the stand-in's battle maps: GROUND 232 units at scale 2), and 2048x1024 with ground from y 800
    for the tutorial's stage (level 5: BattleSetupScene spawns at 650,383 units). The front layer is also
    the collision layer: a cell under the pass threshold sizeC (1) is solid (ground, tile 0), one at or over
    it is open (air, 1, which lies past the one-tile strip, so it is not drawn)."""
    w, h, ground = (2048, 1024, 800) if level == 5 else (1024, 640, 480)
    t, marker = 32, 0x7ffe
    out = le(level, 0) + b'\0' + le(w, h) + bytes([t, t, 2, 1]) + struct.pack('<3h', marker, 0, 1) + bytes(4)
    for row in range(h // t):
        out += struct.pack('<3h', marker, w // t, 0 if not fore or row * t >= ground else 1)
    return out

def battle_config():
    """BattleScreen.getConfig "C<kind>": sheets, frame counts of far1bullet, far1bulleff, far2bullet, far2bulleff
    and nearbulleff, a flip digit (1 = not flipped), then the role number that names the actor"""
    lines = ''.join('C%d=1%s0001%d\n' % (k, '14' if k in (19, 25) else '00', k - 18 if k < 40 else k - 34)
                    for k in CASTLE)
    return lines.encode()

def templates():
    """the item templates that the stand-in server (stubs/) sells and hands out: (id, name, gold price);
    id >> 24 is the category"""
    src = open(STANDIN_JAVA, encoding='utf-8').read()
    consts = dict(re.findall(r'(\w+) = (\d+)[,;]', src))
    return [(int(consts.get(i, i), 0), n, int(g))
            for i, n, g in re.findall(r'new Template\((\w+), "([^"]*)", \d+, (\d+)', src)]

def cstrings(texts):
    table, offsets = b'', []
    for t in texts:
        offsets.append(len(table))
        table += t.encode('gbk') + b'\0'
    return table, offsets

def equ_attr_info():
    """EquipmentResources.readRoleData: the equipment templates (categories 1-11): code, name, level (x25),
    cost, flags (1024: can be strengthened), then no edges"""
    items = [(i, n) for i, n, _ in templates() if 1 <= i >> 24 <= 11]
    table, offsets = cstrings(n for _, n in items)
    out = le(len(items), len(items), len(items), len(table)) + table
    for (i, n), o in zip(items, offsets):
        out += le(i, o, 0, 0, 1024)
    return out + le(0)

def ma_attr_info():
    """EquipmentManager.loadMaAttrInfo: the other templates: code, name, detail, level (x25), cost, flags
    (1: can be used; the cards and tickets of category 13); the props 0x0D00..xx have level xx, what "use" does"""
    items = [(i, n) for i, n, _ in templates() if i >> 24 > 11]
    names, name_offsets = cstrings(n for _, n in items)
    details, detail_offsets = cstrings(n for _, n in items)
    out = le(0, len(items), len(items), len(names), len(details)) + names + details
    for (i, n), o, d in zip(items, name_offsets, detail_offsets):
        out += le(i, o, d, 25 * (i & 0xff) if i >> 16 == 0x0D00 else 0, 0, 1 if i >> 24 == 13 else 0)
    return out

def data_file(name):
    base = name[:-4]
    if base == 'configpp':
        return battle_config()
    if base == 'equAttrInfo':
        return equ_attr_info()
    if base == 'maAttrInfo':
        return ma_attr_info()
    if base == 'equAttrText':
        table, offsets = cstrings(['攻击'])
        return le(0, 1, len(table)) + table + le(1)    # attribute kind 1, the one the stand-in's items carry
    if base == 'chargeAttr':
        # an empty slot record, then the renew prices of each equipment template: kind 0 (gold, three
        # durations) for what sells for gold, else kind 1 (diamonds, four with the permanent one)
        items = [(i, g) for i, _, g in templates() if 1 <= i >> 24 <= 11]
        return bytes(68) + le(0, len(items)) + b''.join(
            le(i, 0, 100, 300, 900, 0) if g else le(i, 1, 5, 15, 40, 99) for i, g in items)
    if base.startswith('backb'):
        return map_bin(int(base[5:]), False)
    if base.startswith('foreb'):
        return map_bin(int(base[5:]) - 100, True)
    if base == 'Bbrole':
        return sprite_bin(2, 20, 40, 50)   # one player a gender
    # Actor.create takes player 2 for kind 12 and player 1 for kinds 6 and 11 (Bnowman.bin serves kinds 11 to 13,
    # bQueen.bin kinds 6 and 17); the other kinds take player 0
    return sprite_bin({'Bnowman': 3, 'bQueen': 2}.get(base, 1), 14, 60, 60)

# ---- sounds ----
BEEP_OGG = base64.b64decode(
    "T2dnUwACAAAAAAAAAAAcetl5AAAAAG/vSJABHgF2b3JiaXMAAAAAAUAfAAAAAAAAQB8AAAAAAACZAU9nZ1MAAAAAAAAAAAAAHHrZ"
    "eQEAAAAg3wFJCkT//////////5ADdm9yYmlzNAAAAFhpcGguT3JnIGxpYlZvcmJpcyBJIDIwMjAwNzA0IChSZWR1Y2luZyBFbnZp"
    "cm9ubWVudCkAAAAAAQV2b3JiaXMPQkNWAQAAAQAMUhQhJRlTSmMIlVJSKQUdY1BbRx1j1DlGIWQQU4hJGaV7TyqVWErIEVJYKUUd"
    "U0xTSZVSlilFHWMUU0ghU9YxZaFzFEuGSQklbE2udBZL6JljljFGHWPOWkqdY9YxRR1jUlJJoXMYOmYlZBQ6RsXoYnwwOpWiQii+"
    "x95S6S2FiluKvdcaU+sthBhLacEIYXPttdXcSmrFGGOMMcbF4lMogtCQVQAAAQAAQAQBQkNWAQAKAADCUAxFUYDQkFUAQAYAgAAU"
    "RXEUx3EcR5IkywJCQ1YBAEAAAAIAACiO4SiSI0mSZFmWZVmWpnmWqLmqL/uuLuuu7eq6DoSGrAQAgAAAGEahdUwqgxBDykOEFGPQ"
    "M6MQQwxMxhxjTjSkDDKIM8WQMohbLC6oEAShISsCgCgAAMAYxBhiDDnnpGRSIueYlE5KA52j1FHKKJUUS4wZpRJbiTGCzlHqKGWU"
    "QoylxYxSibHEVAAAQIADAECAhVBoyIoAIAoAgDAGKYWUQowp5hRziDHlHIMMMcYgZM4p6BiTTkrlnJPOSYkYY84xB5VzTkrnpHLQ"
    "ScmkEwAAEOAAABBgIRQasiIAiBMAMEiSplmaJoqWpomiZ4qq6omiqlqeZ5qeaaqqZ5qqaqqq65qq6sqW55mmZ5qq6pmmqoqm6rqm"
    "qrqup6q2bLqqLpuuatuu7Pq2a7u+7qmqbJuqK+um6sq66sq27rq27Uuep6qiqrquZ6quq7qubquua9uaasquqbqybbquLbuybOuu"
    "LOu6ZqqubLqqLZuuLOuu7Nq2Ksu6L7qubquyrPuqLPu+bOu67tq68Iuua+uqLOu+Ksu+Mdu28Mu6LhyTJ6qqp6qu65mq66qua9uq"
    "69q6ppqubLquLZuqK9uqLOu2K8u2rpmqLJuuK9um68qyKsu+78qybouu6+umLOu6KsvC7uq6Mcy2rfui6+q6Ksu6r8qyrru67vuy"
    "bgu7pqq6bsqyr5uyrPu2rgvLrNu6Mbqu76uyLfyqLAu/rvvCMus+Y3RdX1dtWRhW2fZ93feVY9Z1YVltW/ldW2e8vm4Mu278yq0L"
    "y7LatrHMuq0sr68bwy7sfFv4lZqq2rbpurpuyrKvy7outHXdV0bX9X3Vtn1flWXft4VfaRvDsIyuq/uqLOvCa8vKL+u6sOzCLyyr"
    "bSu/q+vKMNu6sNy+sCy/7gvLqtu+7+q60rV1Zbl9n7Ert/ELAAAYcAAACDChDBQasiIAiBMAQBByDikGoWIKQgihpBBCKhVjUjLm"
    "pGTOSSmllBRKSa1iTErmnJTMMSmhlJZKKamEUloqpcQUSmktpdZiSqnFUEprpaTWSkmtpZRiTK3FGDEmJXNOSuaclJJSayWV1jLn"
    "KGUOSuogpJRKKq2k1GLmnKQOOisdhNRKKjGVlGILqcRWSmqtpBRjKzHV1FqOIaUYS0qxlZRabTHV1lqrNWJMSuaclMw5KiWl1koq"
    "rWXOSeogtNQ5KKmk1GIqKcXKOUkdhJQyyKiUlForqcQSUomttBRjKanF1GKuKcUWQ0ktlpRaLKnE1mKMtbVUUyelxZJSjCWVGFus"
    "ubbWagylxFZKi7GklFtrMdcWY46hpBZLK7GVlFpsteXYWss1tVRjSq3WFmONMeWUa609p9ZiTTHV2lqsudWWW8y1505Ka6WUFktK"
    "MbbWYo0x5hxKaa2kFFspKcbWWq2txVxDKbGV0losqcTYYqy1xVZjaq3GFlutpbVaa629xlZbLq3V3GKsPbWUa6y15lhTbQUAAAw4"
    "AAAEmFAGCg1ZCQBEAQAAxjDGGIRGKceck9Io5ZxzUirnIISQUuYchBBSypyDUEpLmXMQSkkplJJSaq2FUlJqrbUCAAAKHAAAAmzQ"
    "lFgcoNCQlQBAKgCAwXE0TRRV1XV9X7EsUVRV15Vt41csTRRVVXZtW/g1UVRV17Vt2xZ+TRRVVXZl2baFoqq6sm3bsm4Lw6iqrmvb"
    "sm3rqK6r27qt27ovVF1Zlm1bt3Ud17Z13fZ1XfgZs23rtm7rvvAjDEff+CHk4/t0QggAAE9wAAAqsGF1hJOiscBCQ1YCABkAAIAx"
    "ShmFGDNIMaYYY0wxxpgAAIABBwCAABPKQKEhKwKAKAAAwDnnnHPOOeecc84555xzzjnnnHOOMcYYY4wxxhhjjDHGGGOMMcYYY4wx"
    "xhhjjDHGGGNMAMBOhAPAToSFUGjISgAgHAAAQAghKSmllFJKEVPOQUkppZRSqhSDjEpKKaWUUqQUdZRSSimllCKloKSSUkoppZRJ"
    "SSmllFJKKaWMOkoppZRSSimllFJKKaWUUkoppZRSSimllFJKKaWUUkoppZRSSimllFJKKaWUUkoppZRSSimllFJKKaWUUkoppZRS"
    "SimlVEoppZRSSimllFJKKaUUAGDy4AAAlWDjDCtJZ4WjwYWGrAQAcgMAAIUYgxBCaa2kVFJKJVXOQSgllJRKSimVlFKqmIMQSiqp"
    "pZJSSim10kEooZRQSikllFJKKCWEEEoJoZRUQiuphFJKB6GEEkIpoYRUSikllM5BKCGFDkJJpZTUQkgddFRSKSGVUkopJaWUOgih"
    "lJJSSy2VUlpKqXQSUimpldRSaqm1klIJoaRWSkklpdJaSSW1EkpJJaWUUksphVRSSSWEklIqJbWWWkqptdZSSKmVlFJKqaXUUkol"
    "pZBKSqmUklJqJZWUUmohlZRKSSmk1EoppaRUQkmppVJaSi21lEpJqbRUUkmllJRKSSmlUkpLKaUSSkqppZRaSSmFklJKKZWSUksl"
    "tVRKCiWllFJJqbSUUksplZJSAQBABw4AAAFGVFqInWZceQSOKGSYgAIAAEAAQIAJIDBAUDAKQYAwAgEAAAAAwAAAHwAARwEQEdGc"
    "wQFCgsICQ4PDAwAAAAAAAAAAAAAAgE9nZ1MABIACAAAAAAAAHHrZeQIAAAA5cpvmBBIPDQ+i3hM5tjgAelYAiASoag1gjgGi3s65"
    "f1EAeAEAAGx1CgCO2thL96IAoAEAADsajsxHYYMMCAD7vvLtKi4B")

def midi(name):
    note = 60 + int(hashlib.md5(name.encode()).hexdigest()[:2], 16) % 24
    track = bytes([0, 0xC0, 0, 0, 0x90, note, 0x40, 0x60, 0x80, note, 0x40, 0, 0xFF, 0x2F, 0])
    return b'MThd' + struct.pack('>IHHH', 6, 0, 1, 96) + b'MTrk' + struct.pack('>I', len(track)) + track

def xor(data):
    data = bytearray(data)
    for i in range(0, len(data), 16):
        data[i] ^= 18
    return bytes(data)

def chunk(name):
    if name.endswith('.ogg'):
        return BEEP_OGG
    if name.endswith('.mid'):
        return midi(name)
    if name.endswith('.bin'):
        return xor(data_file(name))
    if name == 'filelist':   # the shared preferences file that ResourceManager copies
        return xor(b"<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map />\n")
    return xor(picture(name))

def names(field):
    src = open(INDEX_JAVA, encoding='utf-8').read()
    body = re.search(field + r'\s*=\s*\{(.*?)\};', src, re.S).group(1)
    return re.findall(r'"([^"]*)"', re.sub(r'/\*.*?\*/', '', body, flags=re.S))

def build(field, index_file, data_file_name):
    chunks = [chunk(n) for n in names(field)]
    with open(os.path.join(RAW, data_file_name), 'wb') as f:
        f.write(b''.join(chunks))
    with open(os.path.join(RAW, index_file), 'wb') as f:
        f.write(le(len(chunks)) + b''.join(le(len(c)) for c in chunks))
    print('%s + %s: %d chunks, %d bytes' % (data_file_name, index_file, len(chunks), sum(map(len, chunks))))

if __name__ == '__main__':
    build('resourceNamesFull', 'data02', 'data01')
    build('resourceNamesCompact', 'data02320', 'data01320')
