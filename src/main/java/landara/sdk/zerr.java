/*
 * Records log messages from tagged components: levels numbered above notice (5) are dropped, and
 * the rest become lines of timestamp, caller, severity text and message. Each line is written to a
 * file on one background thread and kept in a list of the 50 latest. Before the instance is ready
 * and has a header, lines wait in a memory buffer that is flushed after the header. The file
 * rotates at 2 MB, and the panic flag throws after the line is recorded.
 */
package landara.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import landara.sdk.EncryptedStore.EncryptingWriter;

public class zerr {
	private static final String[] severity_str = { api$3.indexOf("", 125), api$3.indexOf("", -75), api$3.indexOf("", 3), api$3.indexOf("", 76), api$3.indexOf("", 147), api$3.indexOf("", 98), api$3.indexOf("", 1961), api$3.indexOf("", 3) };

	public static final int LPANIC = 0x200;
	/**
	 * 0x200 | 2 gives 0x202: critical level with the panic flag.
	 */
	public static final int LEXIT = LPANIC | zerr.LCRIT;
	public static final int LDOEXIT = 0x200;
	public static final int LDOCANCEL = 0x400;
	public static final int LDOPASS = 0x1000;
	public static final int LDOFLUSH = 0x2000;
	public static final int LLONGMSG = 0x0800;
	public static final int LCONSOLE = 0x0100;

	// severity
	private final static int LEMERG = 0;
	public final static int LALERT = 1;
	public final static int LCRIT = 2;
	public final static int LERR = 3;
	public final static int LWARNING = 4;
	public final static int LNOTICE = 5;
	public final static int LINFO = 6;
	public final static int LDEBUG = 7;

	/**
	 * Flags occupy bits 8 to 15 and the level the low four bits of a severity argument.
	 */
	private static final int LFLAGS_MASK = 0xff00;
	private static final int LSEVERITY_MASK = 0xf;

	/**
	 * Static, so readiness is shared by every instance; destroy_file_writer clears it and
	 * set_ready sets it.
	 */
	private static boolean m_ready;
	public final Object m_lock = new Object();
	private String m_dir;
	private String m_path;
	private String m_hdr;
	private boolean m_is_test = false;
	private boolean m_is_debug = false;
	private boolean m_is_release = false;
	/**
	 * One worker thread, so writes and rotation checks run in submission order.
	 */
	private final ExecutorService m_ex = Executors.newSingleThreadExecutor();
	private final ArrayList<String> m_membuf_arr = new ArrayList<>();
	private FileWriter m_fw;
	private volatile ArrayList<String> m_logs = new ArrayList<>();
	private File m_file;
	private String m_app_name;
	/**
	 * Filled with the app name to build the log file name.
	 */
	private String m_filename_fmt = peer_dialog_e1$2.valueOf(-10, "");
	private boolean m_hdr_written = false;

	private static boolean check(int severity) {
		try {
			// Only levels 0 to 5 pass, so info (6) and debug (7) are dropped unless
			// get_debug_level lowers debug to 5.
			if (get_severity(severity) <= LNOTICE)
				return true;
		} catch (LogException ignore) {
		}

		return false;
	}

	private void destroy_file_writer() {
		// Cleared first so printf buffers lines in memory until set_ready.
		m_ready = false;

		synchronized (m_lock) {
			destroy_file_writer(m_fw, true);
			m_fw = null;
		}
	}

	public static String e2s(Throwable ex) {
		// Null gives an empty string; otherwise the full stack trace text.
		if (ex == null)
			return "";

		try {
			StringWriter error = new StringWriter();
			ex.printStackTrace(new PrintWriter(error));
			return error.toString();
		} catch (LogException ignore) {
			return null;
		}
	}

	private void flush_membuf() {
		synchronized (m_membuf_arr) {
			// The header goes out once, ahead of buffered lines; the flag stays set, so a file
			// started after rotation gets no header.
			if (m_hdr_written == false) {
				m_hdr_written = true;
				write(m_hdr);
			}

			if (m_membuf_arr.size() < 1)
				return;

			for (String str : m_membuf_arr)
				write(str);

			m_membuf_arr.clear();
		}
	}

	private FileWriter get_file_writer() {
		// Opened lazily; after a failed open it stays null and the next write tries again.
		if (m_fw == null)
			m_fw = get_file_writer(m_file);

		return m_fw;
	}

	private static int get_flags(int severity) {
		return severity & LFLAGS_MASK;
	}

	private String get_log_filename() {
		try {
			return get_log_filename(m_app_name);
		} catch (LogException ignore) {
			return null;
		}
	}

	private String get_log_filename(String dir, String app) {
		return new StringBuilder().append(dir).append("").append(String.format(m_filename_fmt, app)).toString();
	}

	/**
	 * @param severity - level value, possibly with flags
	 * @return Returns severity level
	 */
	private static int get_severity(int severity) {
		return severity & LSEVERITY_MASK;
	}

	private void init_log_file(String dir) {
		try {
			m_dir = dir;
			m_file = new File(get_log_filename());
		} catch (LogException ignore) {
		}
	}

	private static String level2severity_str(int severity) {
		try {
			return severity_str[get_severity(severity)];
		} catch (LogException ignore) {
			return null;
		}
	}

	/**
	 * Writes message to LogCat
	 * 
	 * @param caller - String Caller
	 * @param severity - Severity levels
	 * @param msg - Message
	 */
	private static void log(String caller, int severity, String msg) {
		// Only exact values 5 and 6 go to Log.i and 2 to Log.wtf; any other value, including one
		// with flag bits, skips LogCat.
		switch (severity) {
		case LEMERG:
			break;
		case LDEBUG:
			break;
		case LINFO:
		case LNOTICE:
			Log.i(caller, msg);
			break;
		case LALERT:
			break;
		case LWARNING:
		case LERR:
			break;
		case LCRIT:
			Log.wtf(caller, msg);

			break;
		default:
			break;
		}
	}

	private static String mkdir(Context context) {
		final String cachedir = util.get_cachedir(context);

		util.mkdir_p(new StringBuilder().append(cachedir).append(api$3.indexOf("", 3)).toString());
		util.mkdir_p(new StringBuilder().append(cachedir).append(api$3.indexOf("", 765)).toString());

		return cachedir;
	}

	private void move_log_files(String dir, String pattern, boolean del_dir) {
		// Files whose whole name matches the regular expression move into m_path under the same
		// name.
		util.scandir(dir, (base, name, path, udata) -> {
			try {
				if (name.matches(pattern) == false)
					return 0;

				util.file_move(path, new StringBuilder().append(m_path).append("").append(name).toString());
			} catch (LogException ignore) {
			}

			return 0;
		}, null);

		if (del_dir)
			util.rmdir_recursive(dir);
	}

	private void printf(String msg) {
		try {
			// Before set_ready and init's header, lines wait in memory in arrival order; buffered
			// lines are flushed ahead of this one.
			boolean ok = m_ready && (m_hdr != null);

			if (ok) {
				flush_membuf();
				write(msg);
				return;
			}

			write_membuf(msg);
		} catch (LogException ignore) {
		}
	}

	private static int str2level(String sevstr) {
		try {
			for (int i = 0; i < severity_str.length; i++) {
				if (severity_str[i].equals(sevstr))
					return i;
			}
		} catch (LogException ignore) {
			return 0;
		}

		return -1;
	}

	private void write(String msg) {
		try {
			// The task waits for m_lock, so a write queued during init runs only after init has
			// set m_path.
			m_ex.submit(() -> {
				synchronized (m_lock) {
					try {

						FileWriter fw = get_file_writer();

						// a log file that cannot be opened loses the line, not the rotation check
						if (fw != null) {
							fw.write(msg);
							fw.flush();
						}

					} catch (IOException ignore) {
					}

					// rotate the log file once it reaches 2 MB
					if (m_file.length() < (1024 * 1024 * 2))
						return;

					// Closing clears m_ready, so lines logged during the move are buffered until
					// set_ready.
					destroy_file_writer();

					// With no existing archive directory the file is deleted; otherwise it moves
					// there under the log file name plus a suffix, and the next write opens a new
					// file.
					if (m_path == null || !util.file_exists(m_path)) {
						util.file_unlink(m_file);
					} else {
						String new_file = new StringBuilder().append(get_log_filename(m_path, m_app_name)).append(peer_dialog_e1$2.valueOf(4, "")).toString();
						util.file_move(m_file, new_file);
					}

					set_ready();
				}
			});
		} catch (LogException ignore) {
		}
	}

	private void write_membuf(String msg) {
		synchronized (m_membuf_arr) {
			m_membuf_arr.add(msg);
		}
	}

	public int _zerr(String caller, int severity, String msg) {
		if (check(severity) == false)
			return -1;

		String who;

		// Debug or test mode labels the caller with the current thread name and passes the message
		// to log for LogCat.
		if (m_is_debug || m_is_test) {
			who = String.format(peer_dialog_e1$2.valueOf(5, ""), caller, Thread.currentThread().getName());
			log(who, severity, msg);
		} else {
			who = caller;
		}

		StringBuilder sb = new StringBuilder();

		sb
				.append(util.date_now2sql())
				.append(" ")
				.append(who)
				.append(" ")
				.append(level2severity_str(severity))
				.append(peer_dialog_e1$2.valueOf(123, ""))
				.append(msg);

		String line = sb.toString();

		printf(new StringBuilder().append(line).append("\n").toString());

		synchronized (m_lock) {
			// Dropping the oldest at 50 keeps the list at most 50 lines.
			if (m_logs.size() >= 50)
				m_logs.remove(0);

			m_logs.add(line.trim());
		}

		// The line is already queued and kept when the panic flag throws; 0x202 passes check as
		// level 2, then throws.
		boolean is_exit = (get_flags(severity) & LPANIC) != 0;

		if (!is_exit)
			return -1;

		throw new RuntimeException(new StringBuilder().append(peer_dialog_e1$2.valueOf(6, "")).append(who).append(" ").append(msg).toString());
	}

	public int _zerr(String caller, int severity, String format_str, Object... params) {
		// Null params leaves the message unformatted; otherwise it is formatted with the English
		// locale, so a literal percent sign must be written as %%.
		return params == null ? _zerr(caller, severity, format_str) : _zerr(caller, severity, String.format(Locale.ENGLISH, format_str, params));
	}

	public comp create_comp(String tag) {
		try {
			return new comp(tag);
		} catch (LogException ignore) {
		}

		return null;
	}

	void destroy_file_writer(FileWriter fw, boolean do_flush) {
		// Null is ignored and flush or close failures are swallowed.
		if (fw == null)
			return;

		try {
			if (do_flush)
				fw.flush();

			fw.close();
		} catch (IOException ignore) {
		}
	}

	public File get_file() {
		return m_file;
	}

	FileWriter get_file_writer(File file) {
		FileWriter fw = null;

		try {
			// Test mode appends plain text; otherwise an EncryptingWriter is used. Failure returns
			// null and write drops that line.
			fw = m_is_test ? new FileWriter(file, true) : new EncryptingWriter(file);
		} catch (IOException e) {
			log(m_app_name, LERR, String.format(api$3.indexOf("", 82), file.getName(), e2s(e)));
		}

		return fw;
	}

	String get_log_filename(String app) {
		try {
			return get_log_filename(m_dir, app);
		} catch (LogException ignore) {
			return null;
		}
	}

	String get_path() {
		return m_path;
	}

	public String get_recent_logs() {
		synchronized (m_lock) {
			return TextUtils.join("\n", m_logs);
		}
	}

	/**
	 * 
	 * @param context Context
	 * @param app_name String Name of the application
	 * @param logdir String Directory
	 * @param hdr String Header
	 * @param done Runnable
	 */
	public void init(Context context, String app_name, String logdir, String hdr, Runnable done) {
		// Holding m_lock throughout makes file writes queued meanwhile wait until setup, including
		// m_path, is done.
		synchronized (m_lock) {
			final String package_name = context.getPackageName();

			// Test mode or a package accepted by util.is_h picks the second logdir subpath and
			// enables moving files out of logdir_main.
			final boolean is_pkg_allowed = m_is_test || util.is_h(package_name);

			m_app_name = app_name;
			m_hdr = hdr;

			String cachedir = mkdir(context);
			init_log_file(new StringBuilder().append(cachedir).append(api$3.indexOf("", 1911)).toString());

			// done runs before the ready check, so a callback that calls set_ready has the header
			// and buffered lines flushed here.
			if (done != null)
				done.run();

			if (m_ready)
				flush_membuf();

			m_path = new StringBuilder().append(cachedir).append(api$3.indexOf("", 76)).toString();

			if (logdir == null)
				return;

			String logdir_main = new StringBuilder().append(logdir).append(api$3.indexOf("", 231)).toString();

			if (is_pkg_allowed)
				m_path = new StringBuilder().append(logdir).append(api$3.indexOf("", 315)).toString();
			else
				m_path = logdir_main;

			util.mkdir_p(m_path);

			// Moves matching files from a cache subdirectory into m_path, then deletes that
			// subdirectory.
			move_log_files(new StringBuilder().append(cachedir).append(api$3.indexOf("", -1)).toString(), api$3.indexOf("", 94), true);

			if (is_pkg_allowed == false || !util.file_exists(logdir_main))
				return;

			move_log_files(logdir_main, api$3.indexOf("", -48), false);
		}
	}

	public void set_filename_fmt(String val) {
		try {
			m_filename_fmt = val;
		} catch (LogException ignore) {
		}
	}

	public void set_is_debug(boolean debug_mode) {
		try {
			m_is_debug = debug_mode;
		} catch (LogException ignore) {
		}
	}

	public void set_is_release(boolean release_mode) {
		try {
			m_is_release = release_mode;
		} catch (LogException ignore) {
		}
	}

	public void set_is_test(boolean test_mode) {
		try {
			m_is_test = test_mode;
		} catch (LogException ignore) {
		}
	}

	public void set_ready() {
		m_ready = true;
	}

	/**
	 * Closes the writer and clears the shared ready flag, so later lines are buffered again.
	 */
	public void uninit() {
		destroy_file_writer();
	}

	public class comp {
		public String m_tag;

		public comp(String tag) {
			m_tag = (tag != null) ? tag : "";
		}

		private int get_debug_level() {
			try {
				// 5 in test or debug mode so check passes debug lines; otherwise 7, which check
				// drops.
				return (m_is_test || m_is_debug) ? LDEBUG - 2 : LDEBUG;
			} catch (LogException ignore) {
			}

			return LEMERG;
		}

		public void debug(String msg) {
			_zerr(m_tag, get_debug_level(), msg);
		}

		public void debug(String msg, Object... param) {
			_zerr(m_tag, get_debug_level(), msg, param);
		}

		public void err(String msg) {
			_zerr(m_tag, LERR, msg);
		}

		public void err(String msg, Object... param) {
			_zerr(m_tag, LERR, msg, param);
		}

		public void err(Throwable e) {
			_zerr(m_tag, LERR, e2s(e));
		}

		public void notice(String msg) {
			_zerr(m_tag, LNOTICE, msg);
		}

		public void notice(String msg, Object... param) {
			_zerr(m_tag, LNOTICE, msg, param);
		}

		public String tag() {
			return m_tag;
		}

		public void warn(String msg) {
			_zerr(m_tag, LWARNING, msg);
		}

		public void warn(String msg, Object... param) {
			try {
				_zerr(m_tag, LWARNING, msg, param);
			} catch (LogException ignore) {
			}
		}
	}
}
