/*
 * Writes a dated log archive and queues it for the outer object. In b(), it makes a .logcache
 * folder under the external files directory of h.b_3, then stores in field a the File that the
 * archiver returns for the age limit and date range. c() reads that field afterwards and queues a
 * new entry with the tag, label, file and flag only if the file exists. In every case it then
 * calls b.access$4500 with zero.
 */
package com.xiaomi.push.log;

import java.io.File;
import java.util.Date;

class c extends b.b_2 {
    final b h;
    final Date c_3;
    final Date d;
    final String e;
    File a;
    final String f;
    final int b_3;
    final boolean g;

    c(b outer, int maxAge, Date dateStart, Date dateEnd, String tag, String label, boolean uploadNow) {
        outer.super();
        this.h = outer;
        this.b_3 = maxAge;
        this.c_3 = dateStart;
        this.d = dateEnd;
        this.e = tag;
        this.f = label;
        this.g = uploadNow;
    }

    @Override
    public void b() {
        if (com.xiaomi.channel.commonutils.file.c.d()) {
            try {
                //00 create cache dir
                File externalPath = h.b_3.getExternalFilesDir(null);
                File cacheDir = new File(externalPath + "/.logcache");
                cacheDir.mkdirs();
                // mkdirs returns false when the folder already exists, so the folder is checked
                // directly instead of trusting that result.
                if (cacheDir.isDirectory()) {//cache root is ready
                    //01 archive to file
                    a archiver = new a();
                    archiver.a(b_3);
                    a = archiver.a(h.b_3, c_3, d, cacheDir);
                }
            } catch (NullPointerException ignored) {
            }
        }
    }

    @Override
    public void c() {
        // 生成的文件存在时加入外部类的队列
        if (a != null && a.exists()) {
            h.a.add(h.new c(e, f, a, g));
        }
        b.access$4500(h, 0L);
    }

}
