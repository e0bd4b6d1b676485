/*
 * Picks a display icon for a file from the text after the last dot in its name, and falls back to
 * a shared default icon for anything it does not recognise. All state is static and is built
 * eagerly when the class initializes: resourceClass is set first, and then every GIF for
 * defaultIcon and for each iconTable row is loaded through getResource from the "/image" or
 * "/icon" classpath folders. Calls flow from getIconForFile, which filters out null and
 * directories, into getIconForFileName, which cuts out the extension, lowercases it and scans
 * iconTable. The methods only read the table and the icons and never modify them, so repeated
 * lookups hand back the same Icon objects. The field order matters: resourceClass must stay
 * declared above the icon fields so that it is already set when their initializers run.
 */
package unnamed;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
   Maps file name extensions to icons.
 */
public class FileIcons {

    //
    // Constants
    //

    static Class resourceClass = FileIcons.class;
    /*  Class.  The class used to call getResource; set before the
        icons below, so that they load from this class.
    */

    private static final Icon defaultIcon =
     new ImageIcon((FileIcons.resourceClass == null ?
      (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
     .getResource("/image/fFile.gif"));
    /*  Icon.  Default icon when the extension is not specifically
        known.
    */

    private static final Object[][] iconTable = {
        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/abr.gif")),
          "abr", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/aca.gif")),
          "aca",
          "acg",
          "acs", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/acf.gif")),
          "acf", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/aco.gif")),
          "aco",
          "act", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/acv.gif")),
          "acv",
          "atf", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/acw.gif")),
          "acw", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/ade.gif")),
          "ade", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/adn.gif")),
          "adn", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/ado.gif")),
          "ado",
          "ahs",
          "atn",
          "ava",
          "axt",
          "ffo", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/adp.gif")),
          "adp", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/ahu.gif")),
          "ahu",
          "asv",
          "cha", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/aif.gif")),
          "aif",
          "aifc",
          "aiff",
          "avi",
          "asf",
          "asx",
          "au",
          "cda",
          "ivf",
          "mid",
          "midi",
          "mp3",
          "mpg",
          "m1v",
          "mp2",
          "mp2v",
          "mpa",
          "mpe",
          "mpeg",
          "mpv2",
          "rmi",
          "snd",
          "wav",
          "wax",
          "wm",
          "wma",
          "wmd",
          "wmp",
          "wms",
          "wmv",
          "wmx",
          "wmz",
          "wvx", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/aim.gif")),
          "aim", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/ais.gif")),
          "ais", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/alv.gif")),
          "alv", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/amp.gif")),
          "amp", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/ams.gif")),
          "ams", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/ani.gif")),
          "ani",
          "asa",
          "awx",
          "cdx",
          "cur",
          "drv",
          "hta",
          "ico",
          "ivt",
          "jod",
          "otf",
          "p10",
          "p7m",
          "pkg",
          "pko",
          "psw",
          "spl",
          "swf",
          "sys",
          "tlb", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/api.gif")),
          "api", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/apl.gif")),
          "apl",
          "8ba",
          "8bc",
          "8be",
          "8bf",
          "8bi",
          "8bp",
          "8bs",
          "8bx",
          "8by",
          "8li", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/asp.gif")),
          "asp",
          "ast", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/audiocd.gif")),
          "audiocd", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/bat.gif")),
          "bat", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/bkf.gif")),
          "bkf", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/blg.gif")),
          "blg", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/blt.gif")),
          "blt", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/bmp.gif")),
          "bmp", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/box.gif")),
          "box", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/bsc.gif")),
          "bsc", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/c.gif")),
          "c", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/cab.gif")),
          "cab", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/cat.gif")),
          "cat", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/cdf.gif")),
          "cdf", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/cdp.gif")),
          "cdp", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/cer.gif")),
          "cer",
          "crt",
          "der",
          "p7r",
          "p7b",
          "spc", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/chm.gif")),
          "chm", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/cht.gif")),
          "cht", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/cil.gif")),
          "cil", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/clp.gif")),
          "clp", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/cnf.gif")),
          "cnf", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/cov.gif")),
          "cov", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/cpl.gif")),
          "cpl", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/cpp.gif")),
          "cpp",
          "cxx", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/crl.gif")),
          "crl", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/csf.gif")),
          "csf", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/csh.gif")),
          "csh", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/csv.gif")),
          "csv", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/db.gif")),
          "db",
          "386",
          "chk",
          "ocx",
          "sdb",
          "vxd", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/ddf.gif")),
          "ddf", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/desklink.gif")),
          "desklink", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/dib.gif")),
          "dib", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/dif.gif")),
          "dif",
          "slk", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/divx.gif")),
          "divx", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/dll.gif")),
          "dll", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/doc.gif")),
          "doc", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/dochtml.gif")),
          "dochtml",
          "dothtml", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/dot.gif")),
          "dot", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/dsm.gif")),
          "dsm", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/dsn.gif")),
          "dsn", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/dsp.gif")),
          "dsp",
          "dsw", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/dun.gif")),
          "dun",
          "pbk",
          "rnk", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/dvd.gif")),
          "dvd", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/eml.gif")),
          "eml",
          "userprofile", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/exe.gif")),
          "exe", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/fav.gif")),
          "fav", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/fdf.gif")),
          "fdf",
          "xfdf", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/fon.gif")),
          "fon", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/fphtml.gif")),
          "fphtml", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/fpweb.gif")),
          "fpweb", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/gif.gif")),
          "gif",
          "emf",
          "png",
          "wmf", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/gix.gif")),
          "gix",
          "gfi",
          "gfx",
          "gim",
          "gna",
          "gnx",
          "gwx",
          "gwz", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/gra.gif")),
          "gra", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/grd.gif")),
          "grd", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/grp.gif")),
          "grp", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/h.gif")),
          "h", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/hlp.gif")),
          "hlp",
          "msrcincident", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/hpp.gif")),
          "hpp",
          "hxx", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/hpf.gif")),
          "hpf",
          "pnq",
          "scm",
          "uin", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/ht.gif")),
          "ht", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/htm.gif")),
          "htm",
          "html",
          "htw",
          "htx",
          "stm",
          "url", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/htt.gif")),
          "htt", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/htx.gif")),
          "htx", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/icc.gif")),
          "icc",
          "icm",
          "msc", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/iii.gif")),
          "iii",
          "323",
          "uls", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/ini.gif")),
          "ini",
          "css",
          "inf", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/ins.gif")),
          "ins",
          "isp", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/iqy.gif")),
          "iqy", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/it.gif")),
          "it", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/its.gif")),
          "its", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/jar.gif")),
          "jar",
          "jnlp",
          "sst",
          "p7s", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/java.gif")),
          "java",
          "idl",
          "vep", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/job.gif")),
          "job", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/jpg.gif")),
          "jpg",
          "jfif",
          "jpe",
          "jpeg", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/js.gif")),
          "js",
          "jse", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/livereg.gif")),
          "livereg", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/lwv.gif")),
          "lwv", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/m3u.gif")),
          "m3u", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/mad.gif")),
          "mad", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/maf.gif")),
          "maf", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/mag.gif")),
          "mag", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/mam.gif")),
          "mam", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/mapimail.gif")),
          "mapimail", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/maq.gif")),
          "maq", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/mar.gif")),
          "mar", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/mas.gif")),
          "mas", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/mat.gif")),
          "mat", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/mav.gif")),
          "mav", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/maw.gif")),
          "maw", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/mcr.gif")),
          "mcr",
          "que", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/mda.gif")),
          "mda", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/mdb.gif")),
          "mdb", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/mdbhtml.gif")),
          "mdbhtml", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/mde.gif")),
          "mde", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/mdn.gif")),
          "mdn", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/mdp.gif")),
          "mdp", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/mdt.gif")),
          "mdt", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/mdw.gif")),
          "mdw", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/mdz.gif")),
          "mdz", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/mht.gif")),
          "mht",
          "mhtml", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/mmm.gif")),
          "mmm", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/mov.gif")),
          "mov",
          "qt", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/msg.gif")),
          "msg",
          "oft", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/msi.gif")),
          "msi",
          "msp", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/msstyles.gif")),
          "msstyles", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/mswmm.gif")),
          "mswmm", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/nfo.gif")),
          "nfo", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/nsf.gif")),
          "nsf", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/ntf.gif")),
          "ntf", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/nmw.gif")),
          "nmw", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/nws.gif")),
          "nws", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/obj.gif")),
          "obj",
          "idb",
          "ilk",
          "pch",
          "pdb",
          "res",
          "sbr", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/odl.gif")),
          "odl", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/opx.gif")),
          "opx", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/oqy.gif")),
          "oqy", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/oss.gif")),
          "oss", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/pdf.gif")),
          "pdf",
          "pdx", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/pfm.gif")),
          "pfm", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/pfx.gif")),
          "pfx",
          "p12", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/pma.gif")),
          "pma",
          "pmc",
          "pml",
          "pmr",
          "pmw", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/pmg.gif")),
          "pmg", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/pot.gif")),
          "pot", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/pothtml.gif")),
          "pothtml", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/ppa.gif")),
          "ppa", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/pps.gif")),
          "pps", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/ppt.gif")),
          "ppt", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/ppthtml.gif")),
          "ppthtml", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/prf.gif")),
          "prf", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/psd.gif")),
          "psd",
          "eps",
          "pxr",
          "raw", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/psf.gif")),
          "psf", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/psp.gif")),
          "psp", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/pt.gif")),
          "pt", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/pwz.gif")),
          "pwz", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/qds.gif")),
          "qds", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/ra.gif")),
          "ra",
          "ram",
          "rjs",
          "rm",
          "rmm",
          "rsml",
          "rv",
          "smi",
          "smil",
          "ssm", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/rar.gif")),
          "rar",
          "ace",
          "arj",
          "r00",
          "r01",
          "r02",
          "r03",
          "r04",
          "r05",
          "r06",
          "r07",
          "r08",
          "r09",
          "r10",
          "r11",
          "r12",
          "r13",
          "r14",
          "r15",
          "r16",
          "r17",
          "r18",
          "r19",
          "r20",
          "r21",
          "r22",
          "r23",
          "r24",
          "r25",
          "r26",
          "r27",
          "r28",
          "r29",
          "xxe", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/rat.gif")),
          "rat", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/rct.gif")),
          "rct",
          "rc", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/rdp.gif")),
          "rdp", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/reg.gif")),
          "reg", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/rmf.gif")),
          "rmf", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/rqy.gif")),
          "rqy", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/rtf.gif")),
          "rtf", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/sct.gif")),
          "sct",
          "wsc", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/shb.gif")),
          "shb",
          "shs", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/snp.gif")),
          "snp", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/sql.gif")),
          "sql", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/stl.gif")),
          "stl", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/svg.gif")),
          "svg",
          "svgz", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/theme.gif")),
          "theme", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/tif.gif")),
          "tif",
          "dcx",
          "pcx",
          "tiff",
          "wif",
          "xif", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/ttc.gif")),
          "ttc", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/ttf.gif")),
          "ttf", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/txt.gif")),
          "txt",
          "dic",
          "exc",
          "log",
          "scp",
          "wtx", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/udl.gif")),
          "udl", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/vbs.gif")),
          "vbs",
          "vbe",
          "wsf", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/vcf.gif")),
          "vcf",
          "p7c", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/wab.gif")),
          "wab", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/wbk.gif")),
          "wbk", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/webpnp.gif")),
          "webpnp", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/wht.gif")),
          "wht", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/wiz.gif")),
          "wiz", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/wizhtml.gif")),
          "wizhtml", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/wri.gif")),
          "wri", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/wsh.gif")),
          "wsh", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/x3d.gif")),
          "x3d", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/xbm.gif")),
          "xbm", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/xla.gif")),
          "xla", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/xlb.gif")),
          "xlb", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/xlc.gif")),
          "xlc", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/xld.gif")),
          "xld", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/xlk.gif")),
          "xlk", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/xll.gif")),
          "xll", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/xlm.gif")),
          "xlm", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/xls.gif")),
          "xls", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/xlshtml.gif")),
          "xlshtml", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/xlt.gif")),
          "xlt", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/xlthtml.gif")),
          "xlthtml", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/xlv.gif")),
          "xlv", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/xlw.gif")),
          "xlw", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/xm.gif")),
          "xm",
          "s3m",  },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/xml.gif")),
          "xml", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/xsl.gif")),
          "xsl", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/zap.gif")),
          "zap", },

        { new ImageIcon((FileIcons.resourceClass == null ?
           (FileIcons.resourceClass = loadClass("fy")) : FileIcons.resourceClass)
           .getResource("/icon/zip.gif")),
          "zip",
          "gz",
          "lha",
          "lzh",
          "tar",
          "tgz",
          "uu",
          "uue", },
    };
    /*  Object[][].  Each row holds an icon followed by the extension
        strings that map to it.
    */

    //
    // Variables
    //


    //
    // Methods
    //

    public static final Icon getIconForFileName(String aName) {
        // Local variables
        int dot_i = (aName == null) || "".equals(aName)
         ? -1: aName.lastIndexOf(".");
        /*  int.  Index of '.' within aName, if any.  Used to extract
            the extension.  -1 if no '.', i.e., no extension exists.
        */
        String ext = "";
            /*  String.  Extension portion of aName, if any.
                "" by default.
            */

        Icon icon = null;
            /*  Icon.  The icon that we found.  Stays null when no
                table entry matches, in which case defaultIcon is used.
            */
        // End of variables

        if (dot_i != -1) {
            // lastIndexOf means only the final suffix counts, so "backup.tar.gz" yields "gz" and
            // gets the zip row's icon. A leading dot also counts as a separator, so ".profile"
            // gives dot_i 0 and ext "profile", which matches no row and ends at the default icon.
            // Because dot_i is at most length - 1, dot_i + 1 is at most the length and substring
            // returns an empty string instead of throwing. The else branch already covers a null
            // name, an empty name and a name with no dot, so aName is known to be non-null here.
            ext = aName.substring(dot_i + 1);
            // A name that ends in a dot, such as "draft.", leaves ext empty. Returning straight
            // away keeps the empty string out of the table scan and gives the same result as a
            // name with no dot at all. Both early returns hand back the shared defaultIcon without
            // touching iconTable. The code below can therefore assume ext holds at least one
            // character.
            if ("".equals(ext)) return defaultIcon;
        } else return defaultIcon;

        // At this point, ext contains the extension without
        //   the leading '.' and is not an empty string.

        // Linear search; a later matching row overrides an earlier one
        String lowext = ext.toLowerCase();
        // The outer loop walks every row in declaration order and has no early exit, so each
        // lookup costs time in proportion to the total number of extension strings in the table,
        // even after a match is found. That full pass is what lets a row lower in the table take
        // over an extension that an earlier row also lists. The order of rows in iconTable is
        // therefore part of the behaviour, and moving a row can change which icon an extension
        // receives.
        for (int i = 0; i < iconTable.length; i++) {
            // Index 0 of each row holds the icon, so the scan starts at 1 and covers only the
            // extension strings. A row holding just an icon and no strings would never match
            // anything. The inner bound is the row's own length, because rows list anywhere from
            // one extension to several dozen.
            for (int j = 1; j < iconTable[i].length; j++) {
                // The comparison is exact and case-sensitive against the lowercased input. Lookups
                // behave case-insensitively only because every extension in iconTable is written
                // in lowercase: "README.TXT" becomes "txt" and matches the txt row. Any new
                // extension added to the table must also be lowercase, or it will never match. The
                // cast to String holds because every element after index 0 in every row is a
                // string literal.
                if (lowext.equals((String)iconTable[i][j])) {
                    // Column 0 of every row is an ImageIcon built in the table initializer, so the
                    // cast succeeds, and the stored reference is returned rather than a new icon.
                    // All callers asking for the same extension therefore share one ImageIcon
                    // instance, which is the same object the table holds.
                    icon = (ImageIcon)iconTable[i][0];
                    // The break leaves only the inner loop over extensions; the outer loop carries
                    // on to later rows and may overwrite icon again. For example, "htx" is listed
                    // in the row for htm.gif and again in the later row for htx.gif. The scan
                    // first sets icon to the htm image, then replaces it, so "page.htx" ends up
                    // with the htx.gif icon.
                    break;
                }
            }
        }

        // icon is still null only when no row listed the extension, as with "notes.xyz". Those
        // names get the same shared defaultIcon used by the early returns, so every path through
        // the method gives the same fallback object.
        if (icon == null) icon = defaultIcon;
        // Each path ends with a non-null Icon: either defaultIcon or column 0 of a matching row,
        // both of which are built during class initialization. Callers therefore do not need a
        // null check on the result.
        return icon;
    }
    /*  Get the icon for a file name string, based on its extension
        (case-insensitive).

        @return - Icon for the given name.
    */

    public static final Icon getIconForFile(File aFile) {
        // Only File.getName, the last path component, reaches the extension logic, so dots in
        // parent folder names have no effect. For example, "/tmp/a.b/readme" gives "readme", which
        // has no dot, so the result is the default icon. isDirectory asks the file system. A path
        // that does not exist is not a directory, so it is still looked up by its name. A
        // directory whose name has a suffix, such as "photos.zip", gets the default icon and not
        // the zip icon, because the directory check comes first.
        return (aFile == null) || aFile.isDirectory()
         ? defaultIcon : getIconForFileName(aFile.getName());
    }
    /*  Get the icon for a file.  Directories and null get the
        default icon.

        @return - Icon for the given file.
    */

    static final Class loadClass(String kls) {

        // The static initializers of defaultIcon and iconTable call this only if resourceClass
        // is unset; it is set to FileIcons before them, in textual order.
        try {
            // Class.forName resolves the name through the calling class's loader and initializes
            // the class it finds. The returned Class is stored into resourceClass by the field
            // initializers and then used only as the base for getResource. Since the icon paths
            // start with "/", they resolve from the classpath root no matter which package that
            // class is in.
            return Class.forName(kls);
        } catch (ClassNotFoundException cnfe) {
            // Static field initializers cannot throw checked exceptions, so ClassNotFoundException
            // is turned into an Error, and the expression that calls this method inside those
            // initializers then compiles. Only the original message is carried over. An Error
            // thrown during static initialization leaves FileIcons unusable for the rest of the
            // run.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
    /*  Load the named class given a string containing the
        name of the desired class.

        @return - Loaded class.
        @throws java.lang.NoClassDefFoundError
    */
}
