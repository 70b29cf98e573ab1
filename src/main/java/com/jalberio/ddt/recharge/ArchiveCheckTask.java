/*
 * Reads the package info of a local APK, lets the owner extract a version from it, and saves that
 * version with the path when one is found. It then posts a message with what = 2 and the path to
 * the owner's handler.
 */
package com.jalberio.ddt.recharge;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

// 读取本地APK包的版本信息，并通知处理器
final class ArchiveCheckTask implements Runnable {
    private NetworkChecker owner;
    private final String apkPath;    // 本地APK路径
 
    // 构造方法
    ArchiveCheckTask(NetworkChecker owner, String apkPath){
        this.owner = owner;
        this.apkPath = apkPath;
    }
 
    @Override
    public final void run() {
        Context context = owner.context; // 取得上下文
        PackageManager pm = context.getPackageManager(); // 获取PackageManager
         //从包中读取包信息
        PackageInfo info = pm.getPackageArchiveInfo(apkPath,
                PackageManager.GET_META_DATA);
        String version = owner.readVersion(info); // 读取版本号
        if(version != null){
            owner.saveVersion(version, apkPath); // 保存版本号
        }
        Message msg = new Message(); // 创建一个Message
        // This message is sent whether or not a version was found.
        msg.what = 2; // 设置类型
        msg.obj = apkPath;
        owner.handler.sendMessage(msg);
    }
}
