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

def stamp(pixel, w, h, word, color):
    r, g, b, a = rgb(color)
    ink = (30, 30, 30, 255) if 0.3 * r + 0.59 * g + 0.11 * b > 150 else (255, 255, 255, 255)
    n = len(word); scale = max(1, min((w - 4) // (6 * n), (h - 4) // 8))
    ox, oy = (w - (6 * n - 1) * scale) // 2, (h - 7 * scale) // 2
    def inked(x, y):
        gx, gy = (x - ox) // scale, (y - oy) // scale
        if x >= ox and y >= oy and gy < 7 and gx < 6 * n - 1 and gx % 6 < 5:
            if FONT[word[gx // 6]][gy * 5 + gx % 6] == '1':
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
put('charge_bmp addPack_bmp', 100, 40, color='#e08020'); put('charge_bmp_down addPack_bmp_down', 100, 40, color='#864c13')
put('anniu', 80, 40, 2, 'rect', '#40a0e0'); put('number', 120, 30, kind='rect', color='#c0c0c0')
put('close back', 44, 44, kind='circle'); put('enter start search invite lange selectn readybnt kaitong lqjl', 100, 40)
put('startgif readybntgig', 500, 40, 5, 'rect'); put('invitegif langegif', 300, 40, 3, 'rect')
put('fs fsgo', 90, 90, kind='circle', color='#d04020'); put('xl xlgo', 90, 90, kind='circle', color='#2080d0')
put('shang shang2 shang3', 60, 60, kind='circle', color='#60a0e0'); put('shang1', 60, 60, kind='circle', color='#3a6086')
put('mainGod mainSmithy mainAuction mainGlory mainShop mainSociaty mainGameHall', 160, 120)
put('mainBoxInit mainBoxOpened', 64, 64); put('mainTipText', 140, 32, kind='rect')
put('Recharge Figure Mail_2 Task Contact Set_up', 72, 72, kind='circle'); put('Stick', 16, 80, kind='rect')
put('menu_select', 720, 80, 9, 'rect', '#f0e060')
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

WORDS = dict(button_one='START', button_two='START', create_role='CREATE', enter='ENTER', start='START', search='FIND',
             invite='INVITE', readybnt='READY', close='X', back='BACK', charge_bmp='PAY', charge_bmp_down='PAY',
             addPack_bmp='ADD', addPack_bmp_down='ADD', fs='FIRE', fsgo='FIRE', xl='POWER', xlgo='POWER',
             Recharge='PAY', Figure='ME', Mail_2='MAIL', Task='TASK', Contact='FRIEND', Set_up='SET',
             mainGod='GOD', mainSmithy='SMITHY', mainAuction='AUCTION', mainGlory='GLORY', mainShop='SHOP',
             mainSociaty='GUILD', mainGameHall='HALL', mainBoxInit='BOX', mainBoxOpened='OPEN', kaitong='OPEN',
             lqjl='CLAIM', gamelogo='LOGO', login_logo='LOGO')

def picture(name):
    w, h, frames, kind, color = SPEC.get(name, (40, 40, 1, 'round', None))
    color = color or hue(name)
    pixel = shape(w, h, color, frames, kind)
    if name in WORDS:
        pixel = stamp(pixel, w, h, WORDS[name], color)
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
    """EquipmentData2.loadMaAttrInfo: the other templates: code, name, detail, level (x25), cost, flags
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
        table, offsets = cstrings(['Attack'])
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
