/*
 * Precomputes every pixel size and position the club screens use by scaling base-layout numbers.
 * Horizontal values use GameView.scaleX, vertical ones use GameView.scaleY, and each result is
 * truncated to int. All fields are static and set once, in textual order, when the class is
 * initialised. GameView's scale factors must therefore hold their final values before any code
 * first touches Dimens, and later changes to them are not seen here. The first block holds raw
 * scaled values, a few shifted by dimI15 or centred on the base screen. The closing block gives
 * those same values descriptive names for the screens to read.
 */
package com.jalberio.ddt.club;

import com.privirex.engine.GameView;

/**
 * Only static state lives here. The public finals are not compile-time constants because their
 * initialisers read GameView, so callers read them at run time and the numbers are never inlined
 * into other classes.
 */
public final class Dimens
{
    /**
     * Private and not final, but assigned only here. It is the shift added to all eight *Offset
     * fields below, and it must stay declared above them, because Java rejects a static
     * initialiser that reads a later static field by its simple name.
     */
    private static int dimI15 = (int) (15.0F * GameView.scaleY);
    public static final int dimH330 = (int) (330.0F * GameView.scaleX);
    public static final int dimI9 = (int) (9.0F * GameView.scaleY);
    public static final int dimH435 = (int) (435.0F * GameView.scaleX);
    public static final int dimI81 = (int) (81.0F * GameView.scaleY);
    public static final int dimH347 = (int) (347.0F * GameView.scaleX);
    public static final int dimI196 = (int) (196.0F * GameView.scaleY);
    public static final int dimH455 = (int) (455.0F * GameView.scaleX);
    public static final int dimI146 = (int) (146.0F * GameView.scaleY);
    public static final int dimI304 = (int) (304.0F * GameView.scaleY);
    public static final int dimI135 = (int) (135.0F * GameView.scaleY);
    private static int dimI30 = (int) (30.0F * GameView.scaleY);
    public static final int dimH559 = (int) (559.0F * GameView.scaleX);
    public static final int dimI113 = (int) (113.0F * GameView.scaleY);
    /**
     * Uses the same expression as dimH455, so both hold the same value. The same goes for every
     * *Second, *Third and later copy in this class. Editing one copy leaves the others unchanged.
     */
    private static int dimH455Second = (int) (455.0F * GameView.scaleX);
    private static int dimI144 = (int) (144.0F * GameView.scaleY);
    private static int dimH304 = (int) (304.0F * GameView.scaleX);
    public static final int dimH475 = (int) (475.0F * GameView.scaleX);
    public static final int dimI327 = (int) (327.0F * GameView.scaleY);
    public static final int dimH653 = (int) (653.0F * GameView.scaleX);
    public static final int dimI327Second = (int) (327.0F * GameView.scaleY);
    public static final int dimH462 = (int) (462.0F * GameView.scaleX);
    public static final int dimI413 = (int) (413.0F * GameView.scaleY);
    public static final int dimH162 = (int) (162.0F * GameView.scaleX);
    public static final int dimI35 = (int) (35.0F * GameView.scaleY);
    public static final int dimH653Second = (int) (653.0F * GameView.scaleX);
    public static final int dimI413Second = (int) (413.0F * GameView.scaleY);
    public static final int dimH17 = (int) (17.0F * GameView.scaleX);
    public static final int dimI73 = (int) (73.0F * GameView.scaleY);
    public static final int dimH14 = (int) (14.0F * GameView.scaleX);
    public static final int dimI82 = (int) (82.0F * GameView.scaleY);
    public static final int dimH411 = (int) (411.0F * GameView.scaleX);
    public static final int dimI291 = (int) (291.0F * GameView.scaleY);
    public static final int dimH37 = (int) (37.0F * GameView.scaleX);
    public static final int dimI108 = (int) (108.0F * GameView.scaleY);
    public static final int dimH161 = (int) (161.0F * GameView.scaleX);
    public static final int dimH251 = (int) (251.0F * GameView.scaleX);
    public static final int dimH355 = (int) (355.0F * GameView.scaleX);
    public static final int dimH50 = (int) (50.0F * GameView.scaleX);
    /**
     * Writing scaleY * 27.0F instead of 27.0F * scaleY changes nothing, because float
     * multiplication is commutative, so this equals dimI27Second.
     */
    public static final int dimI27 = (int) (GameView.scaleY * 27.0F);
    public static final int dimH91 = (int) (91.0F * GameView.scaleX);
    public static final int dimH19 = (int) (19.0F * GameView.scaleX);
    public static final int dimI125 = (int) (125.0F * GameView.scaleY);
    public static final int dimH399 = (int) (399.0F * GameView.scaleX);
    public static final int dimI246 = (int) (246.0F * GameView.scaleY);
    private static int dimH23 = (int) (23.0F * GameView.scaleX);
    private static int dimH16 = (int) (16.0F * GameView.scaleX);
    public static final int dimH80 = (int) (80.0F * GameView.scaleX);
    public static final int dimI65 = (int) (65.0F * GameView.scaleY);
    public static final int dimH16Second = (int) (16.0F * GameView.scaleX);
    public static final int dimH120 = (int) (120.0F * GameView.scaleX);
    public static final int dimH220 = (int) (220.0F * GameView.scaleX);
    public static final int dimH328 = (int) (328.0F * GameView.scaleX);
    public static final int dimH15 = (int) (15.0F * GameView.scaleX);
    /**
     * borderWidth reads this. With scaleX under one third it truncates to 0: with scaleX 0.3, 3 *
     * 0.3 is about 0.9 and the cast gives 0. Callers of the small values must tolerate a zero
     * size.
     */
    public static final int dimH3 = (int) (3.0F * GameView.scaleX);
    public static final int dimH249 = (int) (249.0F * GameView.scaleX);
    public static final int dimI84 = (int) (84.0F * GameView.scaleY);
    public static final int dimH302 = (int) (302.0F * GameView.scaleX);
    public static final int dimI316 = (int) (316.0F * GameView.scaleY);
    public static final int dimH523 = (int) (523.0F * GameView.scaleX);
    public static final int dimI75 = (int) (75.0F * GameView.scaleY);
    public static final int dimH19Second = (int) (19.0F * GameView.scaleX);
    public static final int dimI32 = (int) (GameView.scaleY * 32.0F);
    public static final int dimH23Second = (int) (23.0F * GameView.scaleX);
    public static final int dimI213 = (int) (213.0F * GameView.scaleY);
    public static final int dimI234 = (int) (234.0F * GameView.scaleY);
    public static final int dimH228 = (int) (228.0F * GameView.scaleX);
    public static final int dimI194 = (int) (194.0F * GameView.scaleY);
    public static final int dimH173 = (int) (173.0F * GameView.scaleX);
    public static final int dimI194Second = (int) (194.0F * GameView.scaleY);
    public static final int dimH50Second = (int) (50.0F * GameView.scaleX);
    public static final int dimI20 = (int) (20.0F * GameView.scaleY);
    public static final int dimH106 = (int) (106.0F * GameView.scaleX);
    public static final int dimI275 = (int) (275.0F * GameView.scaleY);
    public static final int dimH104 = (int) (104.0F * GameView.scaleX);
    public static final int dimI122 = (int) (122.0F * GameView.scaleY);
    public static final int dimH40 = (int) (GameView.scaleX * 40.0F);
    public static final int dimI164 = (int) (164.0F * GameView.scaleY);
    public static final int dimI236 = (int) (236.0F * GameView.scaleY);
    public static final int dimI32Second = (int) (GameView.scaleY * 32.0F);
    public static final int dimH245 = (int) (245.0F * GameView.scaleX);
    public static final int dimI77 = (int) (77.0F * GameView.scaleY);
    public static final int dimH13 = (int) (13.0F * GameView.scaleX);
    public static final int dimH74 = (int) (74.0F * GameView.scaleX);
    public static final int dimI67 = (int) (67.0F * GameView.scaleY);
    public static final int dimH155 = (int) (155.0F * GameView.scaleX);
    public static final int dimI32Third = (int) (GameView.scaleY * 32.0F);
    public static final int dimH200 = (int) (200.0F * GameView.scaleX);
    public static final int dimI140 = (int) (GameView.scaleY * 140.0F);
    public static final int dimH400 = (int) (400.0F * GameView.scaleX);
    public static final int dimI200 = (int) (200.0F * GameView.scaleY);
    public static final int dimH10 = (int) (GameView.scaleX * 10.0F);
    /**
     * One of six equal scaled-32 vertical values, dimI32 through dimI32Sixth. This one is private,
     * so only code inside Dimens can read it.
     */
    private static int dimI32Fourth = (int) (GameView.scaleY * 32.0F);
    public static final int dimH380 = (int) (380.0F * GameView.scaleX);
    public static final int dimI80 = (int) (80.0F * GameView.scaleY);
    private static int dimH60 = (int) (60.0F * GameView.scaleX);
    public static final int dimI140Second = (int) (GameView.scaleY * 140.0F);
    public static final int dimH330Second = (int) (330.0F * GameView.scaleX);
    public static final int dimI9Second = (int) (9.0F * GameView.scaleY);
    public static final int dimH440 = (int) (440.0F * GameView.scaleX);
    public static final int dimI418 = (int) (418.0F * GameView.scaleY);
    public static final int dimH197 = (int) (197.0F * GameView.scaleX);
    public static final int dimI32Fifth = (int) (GameView.scaleY * 32.0F);
    public static final int dimH645 = (int) (645.0F * GameView.scaleX);
    public static final int dimI418Second = (int) (418.0F * GameView.scaleY);
    public static final int dimH23Third = (int) (23.0F * GameView.scaleX);
    public static final int dimH106Second = (int) (106.0F * GameView.scaleX);
    public static final int dimH223 = (int) (223.0F * GameView.scaleX);
    public static final int dimH275 = (int) (275.0F * GameView.scaleX);
    public static final int dimH380Second = (int) (380.0F * GameView.scaleX);
    public static final int dimH425 = (int) (425.0F * GameView.scaleX);
    public static final int dimH504 = (int) (504.0F * GameView.scaleX);
    public static final int dimH550 = (int) (550.0F * GameView.scaleX);
    private static int dimH631 = (int) (631.0F * GameView.scaleX);
    private static int dimH679 = (int) (679.0F * GameView.scaleX);
    // the "Offset" values are shifted down by dimI15
    public static final int dimI90Offset = (int) (90.0F * GameView.scaleY) + dimI15;
    /**
     * At scaleY 1.0 this is 70 + 15 = 85, so infoValueY, which reads it, sits above dimI90Offset
     * (105) even though it is declared after it.
     */
    public static final int dimI70Offset = (int) (70.0F * GameView.scaleY) + dimI15;
    public static final int dimH100 = (int) (100.0F * GameView.scaleX);
    public static final int dimH65 = (int) (65.0F * GameView.scaleX);
    public static final int dimI27Second = (int) (GameView.scaleY * 27.0F);
    public static final int dimH8 = (int) (8.0F * GameView.scaleX);
    /**
     * The base and the shift are truncated separately. With scaleY 1.5 this is (int) 160.5 + (int)
     * 22.5 = 160 + 22 = 182, one less than (int) (122 * 1.5) = 183, so folding the shift into the
     * base number would move it by a pixel.
     */
    public static final int dimI107Offset = (int) (107.0F * GameView.scaleY) + dimI15;
    public static final int dimH576 = (int) (576.0F * GameView.scaleX);
    public static final int dimI217 = (int) (217.0F * GameView.scaleY);
    public static final int dimH20 = (int) (20.0F * GameView.scaleX);
    private static int dimH133 = (int) (133.0F * GameView.scaleX);
    private static int dimH226 = (int) (226.0F * GameView.scaleX);
    private static int dimH310 = (int) (310.0F * GameView.scaleX);
    private static int dimH404 = (int) (404.0F * GameView.scaleX);
    private static int dimH491 = (int) (491.0F * GameView.scaleX);
    public static final int dimI109Offset = (int) (109.0F * GameView.scaleY) + dimI15;
    public static final int dimH65Second = (int) (65.0F * GameView.scaleX);
    public static final int dimI37 = (int) (37.0F * GameView.scaleY);
    public static final int dimH13Second = (int) (13.0F * GameView.scaleX);
    public static final int dimI147Offset = (int) (147.0F * GameView.scaleY) + dimI15;
    public static final int dimH566 = (int) (566.0F * GameView.scaleX);
    public static final int dimI173 = (int) (173.0F * GameView.scaleY);
    public static final int dimI80Second = (int) (80.0F * GameView.scaleY);
    public static final int dimI50 = (int) (50.0F * GameView.scaleY);
    public static final int dimH16Third = (int) (16.0F * GameView.scaleX);
    public static final int dimH100Second = (int) (100.0F * GameView.scaleX);
    public static final int dimH190 = (int) (190.0F * GameView.scaleX);
    public static final int dimH295 = (int) (295.0F * GameView.scaleX);
    public static final int dimH390 = (int) (390.0F * GameView.scaleX);
    public static final int dimH480 = (int) (480.0F * GameView.scaleX);
    public static final int dimH597 = (int) (597.0F * GameView.scaleX);
    public static final int dimI110Offset = (int) (110.0F * GameView.scaleY) + dimI15;
    public static final int dimH191 = (int) (191.0F * GameView.scaleX);
    public static final int dimI156 = (int) (156.0F * GameView.scaleY);
    public static final int dimH608 = (int) (608.0F * GameView.scaleX);
    public static final int dimI137Offset = (int) (137.0F * GameView.scaleY) + dimI15;
    public static final int dimH702 = (int) (702.0F * GameView.scaleX);
    public static final int dimI121Offset = (int) (121.0F * GameView.scaleY) + dimI15;
    public static final int dimH68 = (int) (68.0F * GameView.scaleX);
    public static final int dimI23 = (int) (23.0F * GameView.scaleY);
    public static final int dimH646 = (int) (646.0F * GameView.scaleX);
    public static final int dimI287 = (int) (287.0F * GameView.scaleY);
    public static final int dimH387 = (int) (387.0F * GameView.scaleX);
    public static final int dimI353 = (int) (353.0F * GameView.scaleY);
    public static final int dimH283 = (int) (283.0F * GameView.scaleX);
    public static final int dimI353Second = (int) (353.0F * GameView.scaleY);
    private static int dimH3Second = (int) (3.0F * GameView.scaleX);
    public static final int dimH159 = (int) (159.0F * GameView.scaleX);
    public static final int dimI65Second = (int) (65.0F * GameView.scaleY);
    public static final int dimH469 = (int) (469.0F * GameView.scaleX);
    public static final int dimI365 = (int) (365.0F * GameView.scaleY);
    public static final int dimH16Fourth = (int) (16.0F * GameView.scaleX);
    public static final int dimI35Second = (int) (35.0F * GameView.scaleY);
    /**
     * Always 0. Zero times any finite scale is zero, and if a scale is NaN or infinite the product
     * is NaN, which the int cast also turns into 0.
     */
    public static final int dimH0 = (int) (0.0F * GameView.scaleX);
    public static final int dimI55 = (int) (55.0F * GameView.scaleY);
    /**
     * Copies dimH469, which is declared above, so the forward-reference rule is met.
     * dimAliasH469Second copies this in turn, and addMemberWidth reads that copy.
     */
    public static final int dimAliasH469 = dimH469;
    public static final int dimI295 = (int) (295.0F * GameView.scaleY);
    private static int dimAliasH469Second = dimAliasH469;
    public static final int dimI44 = (int) (44.0F * GameView.scaleY);
    private static int dimH24 = (int) (24.0F * GameView.scaleX);
    public static final int dimH73 = (int) (73.0F * GameView.scaleX);
    public static final int dimH12 = (int) (12.0F * GameView.scaleX);
    public static final int dimH131 = (int) (131.0F * GameView.scaleX);
    public static final int dimH120Second = (int) (120.0F * GameView.scaleX);
    private static int dimH48 = (int) (48.0F * GameView.scaleX);
    private static int dimH40Second = (int) (GameView.scaleX * 40.0F);
    public static final int dimH253 = (int) (253.0F * GameView.scaleX);
    private static int dimH335 = (int) (335.0F * GameView.scaleX);
    public static final int dimH29 = (int) (29.0F * GameView.scaleX);
    public static final int dimI45 = (int) (45.0F * GameView.scaleY);
    public static final int dimH29Second = (int) (29.0F * GameView.scaleX);
    public static final int dimI90 = (int) (90.0F * GameView.scaleY);
    public static final int dimH245Second = (int) (245.0F * GameView.scaleX);
    public static final int dimI128 = (int) (128.0F * GameView.scaleY);
    public static final int dimH113 = (int) (113.0F * GameView.scaleX);
    public static final int dimI25 = (int) (25.0F * GameView.scaleY);
    public static final int dimH80Second = (int) (80.0F * GameView.scaleX);
    public static final int dimI30Second = (int) (30.0F * GameView.scaleY);
    public static final int dimH200Second = (int) (200.0F * GameView.scaleX);
    public static final int dimI31 = (int) (31.0F * GameView.scaleY);
    public static final int dimH110 = (int) (110.0F * GameView.scaleX);
    public static final int dimI115 = (int) (115.0F * GameView.scaleY);
    public static final int dimH24Third = (int) (24.0F * GameView.scaleX);
    public static final int dimI106 = (int) (106.0F * GameView.scaleY);
    public static final int dimH83 = (int) (83.0F * GameView.scaleX);
    public static final int dimI34 = (int) (34.0F * GameView.scaleY);
    private static int dimH104Second = (int) (104.0F * GameView.scaleX);
    private static int dimI104 = (int) (104.0F * GameView.scaleY);
    public static final int dimH27 = (int) (GameView.scaleX * 27.0F);
    public static final int dimI36 = (int) (36.0F * GameView.scaleY);
    public static final int dimH156 = (int) (156.0F * GameView.scaleX);
    public static final int dimI106Second = (int) (106.0F * GameView.scaleY);
    public static final int dimH90 = (int) (90.0F * GameView.scaleX);
    public static final int dimI32Sixth = (int) (GameView.scaleY * 32.0F);
    public static final int dimH146 = (int) (146.0F * GameView.scaleX);
    public static final int dimI132 = (int) (132.0F * GameView.scaleY);
    private static int dimH27Second = (int) (GameView.scaleX * 27.0F);
    private static int dimI171 = (int) (171.0F * GameView.scaleY);
    private static int dimH193 = (int) (193.0F * GameView.scaleX);
    public static final int dimH570 = (int) (570.0F * GameView.scaleX);
    public static final int dimI110 = (int) (110.0F * GameView.scaleY);
    public static final int dimH400Second = (int) (400.0F * GameView.scaleX);
    public static final int dimI225 = (int) (225.0F * GameView.scaleY);
    public static final int dimH140 = (int) (GameView.scaleX * 140.0F);
    public static final int dimI40 = (int) (GameView.scaleY * 40.0F);
    public static final int dimH29Third = (int) (29.0F * GameView.scaleX);
    public static final int dimI55Second = (int) (55.0F * GameView.scaleY);
    public static final int dimH27Third = (int) (GameView.scaleX * 27.0F);
    public static final int dimI171Second = (int) (171.0F * GameView.scaleY);
    public static final int dimH253Second = (int) (253.0F * GameView.scaleX);
    public static final int dimH366 = (int) (366.0F * GameView.scaleX);
    public static final int dimI162 = (int) (162.0F * GameView.scaleY);
    public static final int dimH150 = (int) (150.0F * GameView.scaleX);
    public static final int dimI255 = (int) (255.0F * GameView.scaleY);
    public static final int dimI10 = (int) (GameView.scaleY * 10.0F);
    public static final int dimI10Second = (int) (GameView.scaleY * 10.0F);
    /**
     * Like dimH0, this is 0 whatever scaleY holds.
     */
    public static final int dimI0 = (int) (0.0F * GameView.scaleY);
    public static final int dimI25Second = (int) (25.0F * GameView.scaleY);
    public static final int dimH200Third = (int) (200.0F * GameView.scaleX);
    public static final int dimI140Third = (int) (GameView.scaleY * 140.0F);
    public static final int dimH400Third = (int) (400.0F * GameView.scaleX);
    public static final int dimI200Second = (int) (200.0F * GameView.scaleY);
    public static final int dimH40Third = (int) (GameView.scaleX * 40.0F);
    public static final int dimI140Fourth = (int) (GameView.scaleY * 140.0F);
    public static final int dimH20Second = (int) (20.0F * GameView.scaleX);
    public static final int dimI45Second = (int) (45.0F * GameView.scaleY);
    public static final int dimH365 = (int) (365.0F * GameView.scaleX);
    public static final int dimI150 = (int) (150.0F * GameView.scaleY);
    public static final int dimH10Second = (int) (GameView.scaleX * 10.0F);
    public static final int dimI30Third = (int) (30.0F * GameView.scaleY);
    public static final int dimH600 = (int) (600.0F * GameView.scaleX);
    public static final int dimI52 = (int) (52.0F * GameView.scaleY);
    public static final int dimH24Second = (int) (24.0F * GameView.scaleX);
    public static final int dimI10Third = (int) (GameView.scaleY * 10.0F);
    public static final int dimH38 = (int) (38.0F * GameView.scaleX);
    public static final int dimH32 = (int) (GameView.scaleX * 32.0F);
    public static final int dimH45 = (int) (45.0F * GameView.scaleX);
    public static final int dimI17 = (int) (17.0F * GameView.scaleY);
    public static final int dimH15Second = (int) (15.0F * GameView.scaleX);
    public static final int dimH420 = (int) (420.0F * GameView.scaleX);
    /**
     * dimH420 and dimI380 are read twice: once as the guild panel's size, and once through the
     * centring below as that panel's top-left corner.
     */
    public static final int dimI380 = (int) (380.0F * GameView.scaleY);
    // centres a dimH420 x dimI380 box on the 800 x 480 base screen
    public static final int dialogLeft = (800 - dimH420) / 2;
    /**
     * Integer division drops an odd half pixel, and the base 480 is not scaled. At scaleY 1.0 this
     * is (480 - 380) / 2 = 50. At scaleY 1.5 dimI380 is 570, and this becomes -45.
     */
    public static final int dialogTop = (480 - dimI380) / 2;
    public static final int dimH12Second = (int) (12.0F * GameView.scaleX);
    public static final int dimI85 = (int) (85.0F * GameView.scaleY);
    public static final int dimH4 = (int) (4.0F * GameView.scaleX);
    public static final int dimI40Second = (int) (GameView.scaleY * 40.0F);
    public static final int dimH163 = (int) (163.0F * GameView.scaleX);
    public static final int dimI340 = (int) (340.0F * GameView.scaleY);
    public static final int dimH230 = (int) (230.0F * GameView.scaleX);
    public static final int dimH330Third = (int) (330.0F * GameView.scaleX);
    public static final int dimI48 = (int) (48.0F * GameView.scaleY);
    public static final int dimH20Third = (int) (20.0F * GameView.scaleX);
    public static final int dimH140Second = (int) (GameView.scaleX * 140.0F);
    public static final int dimI67Second = (int) (67.0F * GameView.scaleY);
    public static final int dimH10Third = (int) (GameView.scaleX * 10.0F);
    public static final int dimI21 = (int) (21.0F * GameView.scaleY);

    // Names the club screens read: each is the field above that its use site means, matched by
    // order of first use and by geometry on the 800x480 canvas; dimI116 is the one new value.
    public static final int cellWidth = dimH80, cellHeight = dimI65, cellTextY = dimH16,
        nameColumnX = dimH16Second, chairmanX = dimH120;
    /**
     * At scale 1.0 these columns start at 220 and 328, after nameColumnX at 16 and chairmanX at
     * 120. rowWidthInset (15) and borderWidth (3) are horizontal amounts, scaled by scaleX.
     */
    public static final int amountColumnX = dimH220, gradeColumnX = dimH328, rowWidthInset = dimH15,
        borderWidth = dimH3;
    /**
     * At scale 1.0 the club panel spans x 249 to 551 and y 84 to 400. Its close button at (523,
     * 75) starts inside the right edge and just above the top.
     */
    public static final int clubPanelX = dimH249, clubPanelY = dimI84, clubPanelWidth = dimH302,
        clubPanelHeight = dimI316, clubCloseX = dimH523, clubCloseY = dimI75;
    /**
     * titleInset is scaled by scaleX and backButtonY by scaleY. The matching backButtonX is named
     * further down, beside the sort buttons.
     */
    public static final int titleInset = dimH10, titleWidth = dimH380, titleHeight = dimI80,
        backButtonY = dimI140Second;
    /**
     * Same values as dimH330 and dimI9, read from their duplicate copies; at scale 1.0 the title
     * origin is (330, 9).
     */
    public static final int titleX = dimH330Second, titleY = dimI9Second;
    /**
     * At scale 1.0 the search input runs from x 440 to 637 and is 32 high. searchButtonX (645)
     * starts 8 units past the input's right edge.
     */
    public static final int searchInputX = dimH440, searchInputY = dimI418,
        searchInputWidth = dimH197, searchInputHeight = dimI32Fifth;
    /**
     * The search button shares the input's row through dimI418Second, which equals dimI418.
     */
    public static final int searchButtonX = dimH645, searchButtonY = dimI418Second,
        contributionButtonX = dimH646, contributionButtonY = dimI287;
    /**
     * actionButton and rankButton share one row, 353 at scale 1.0, with rankButtonX (283) left of
     * actionButtonX (387).
     */
    public static final int actionButtonX = dimH387, actionButtonY = dimI353, rankButtonX = dimH283,
        rankButtonY = dimI353Second;
    /**
     * Label-then-value pairs along one line in base x units: name at 23 then 106, chairman at 223
     * then 275.
     */
    public static final int nameLabelX = dimH23Third, nameValueX = dimH106Second,
        chairmanLabelX = dimH223, chairmanValueX = dimH275;
    /**
     * The pairs continue rightward: amount at 380 then 425, wealth at 504 then 550.
     */
    public static final int amountLabelX = dimH380Second, amountValueX = dimH425,
        wealthLabelX = dimH504, wealthValueX = dimH550;
    /**
     * Both y values include the dimI15 shift, giving 105 and 85 at scaleY 1.0. The two widths
     * scale with scaleX, and infoValueHeight scales with scaleY.
     */
    public static final int infoLabelY = dimI90Offset, infoValueY = dimI70Offset,
        wideValueWidth = dimH100, narrowValueWidth = dimH65, infoValueHeight = dimI27Second;
    /**
     * At scale 1.0 the list box starts at (8, 122), where 122 is 107 + 15. It is 576 wide, so its
     * right edge at 584 stays left of attrBoxX (597).
     */
    public static final int listBoxX = dimH8, listBoxY = dimI107Offset, listBoxWidth = dimH576,
        listBoxHeight = dimI217;
    /**
     * headerY is 109 + 15 = 124 at scale 1.0, two units below the list box top.
     */
    public static final int headerX = dimH20, headerY = dimI109Offset, headerWidth = dimH65Second,
        headerHeight = dimI37;
    /**
     * At scale 1.0 the member list starts at y 162 (147 + 15) and ends at 335. That is inside the
     * list box's bottom at 339 (122 + 217).
     */
    public static final int memberListX = dimH13Second, memberListY = dimI147Offset,
        memberListWidth = dimH566, memberListHeight = dimI173;
    /**
     * At scale 1.0 the attribute box sits at (597, 125) and ends at x 788, within the 800-wide
     * base screen.
     */
    public static final int attrBoxX = dimH597, attrBoxY = dimI110Offset, attrBoxWidth = dimH191,
        attrBoxHeight = dimI156;
    /**
     * Both y values carry the dimI15 shift: 152 for the label and 136 for the value at scale 1.0.
     */
    public static final int attrLabelX = dimH608, attrLabelY = dimI137Offset, attrValueX = dimH702,
        attrValueY = dimI121Offset, attrValueWidth = dimH68, attrValueHeight = dimI23;
    /**
     * addMemberWidth reaches dimH469 through two alias copies, so changing dimH469's expression
     * moves it too.
     */
    public static final int addMemberTitleX = dimH16Fourth, addMemberTitleY = dimI35Second,
        addMemberWidth = dimAliasH469Second, addMemberHeight = dimI365;
    /**
     * The first two text anchors share x 29 and step down from y 45 to 90. The third sits at (245,
     * 128), all at scale 1.0.
     */
    public static final int firstTextX = dimH29, firstTextY = dimI45, secondTextX = dimH29Second,
        secondTextY = dimI90, thirdTextX = dimH245Second, thirdTextY = dimI128;
    /**
     * At scale 1.0 the max-amount box spans x 113 to 193 and y 25 to 55.
     */
    public static final int maxAmountX = dimH113, maxAmountY = dimI25,
        maxAmountWidth = dimH80Second, maxAmountHeight = dimI30Second;
    /**
     * At scale 1.0 the two diamond anchors sit at (200, 31) and (110, 115).
     */
    public static final int firstDiamondX = dimH200Second, firstDiamondY = dimI31,
        secondDiamondX = dimH110, secondDiamondY = dimI115;
    /**
     * At scale 1.0 the amount input spans x 24 to 107. amountFramePadding scales with scaleX and
     * amountFrameHeight with scaleY.
     */
    public static final int amountInputX = dimH24Third, amountInputY = dimI106,
        amountInputWidth = dimH83, amountInputHeight = dimI34, amountFramePadding = dimH27,
        amountFrameHeight = dimI36;
    /**
     * equalsX (146) lies between the input's right edge at 107 and resultX (156). The result box
     * is 90 by 32 at scale 1.0.
     */
    public static final int resultX = dimH156, resultY = dimI106Second, resultWidth = dimH90,
        resultHeight = dimI32Sixth, equalsX = dimH146, equalsY = dimI132;
    /**
     * All three values come from private non-final fields that are assigned nowhere but their
     * declarations. The two dialog buttons share one y.
     */
    public static final int leftButtonX = dimH27Second, dialogButtonY = dimI171,
        rightButtonX = dimH193;
    /**
     * At scale 1.0 the dialog is 400 by 225, with its close button at (570, 110).
     */
    public static final int dialogWidth = dimH400Second, dialogHeight = dimI225,
        dialogCloseX = dimH570, dialogCloseY = dimI110;
    /**
     * The centred corner and the size come from the same dimH420 and dimI380. At scale 1.0 the
     * guild panel therefore occupies x 190 to 610 and y 50 to 430.
     */
    public static final int centeredXOffset = dialogLeft, centeredYOffset = dialogTop,
        guildPanelWidth = dimH420, guildPanelHeight = dimI380;
    /**
     * At scale 1.0 the club list spans x 12 to 411 and y 85 to 331.
     */
    public static final int clubListX = dimH12Second, clubListY = dimI85, clubListWidth = dimH399,
        clubListHeight = dimI246;
    /**
     * At scale 1.0 the list frame spans x 4 to 415 and y 40 to 331, enclosing the club list. Both
     * bottoms land on 331 (40 + 291 and 85 + 246).
     */
    public static final int listFrameX = dimH4, listFrameY = dimI40Second, listFrameWidth = dimH411,
        listFrameHeight = dimI291;
    /**
     * The sort buttons share one y and one 50-by-27 size. amountSortX and gradeSortX are 100 base
     * units apart.
     */
    public static final int backButtonX = dimH163, amountSortX = dimH230, gradeSortX = dimH330Third,
        sortButtonY = dimI48, sortButtonWidth = dimH50, sortButtonHeight = dimI27;
    /**
     * At scale 1.0 the column headers sit at x 20 and 140, and the guild title at (10, 21).
     */
    public static final int nameHeaderX = dimH20Third, chairmanHeaderX = dimH140Second,
        guildTitleX = dimH10Third, guildTitleY = dimI21;
    /**
     * Declared last and read by no other field here, so moving it within the class does not change
     * any value.
     */
    public static final int dimI116 = (int) (116.0F * GameView.scaleY);
}
