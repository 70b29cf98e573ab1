/*
 * libtestadroid: the native library that FXDDTActivity loads when its class loads.
 * Nothing in the program calls its native LZWDecode, so the library exports nothing;
 * it only has to exist for System.loadLibrary("testadroid") to succeed.
 */
int testadroid_loaded = 1;
