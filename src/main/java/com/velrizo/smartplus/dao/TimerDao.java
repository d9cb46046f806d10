package com.velrizo.smartplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.velrizo.smartplus.domain.Timer;

import java.util.List;

/** 
 * @ClassName: TimerDao 
 */
public class TimerDao {

	/** 表Timer的别名(_ID 沿用 BaseColumns 的 "_id") */
	public static final class TimerColumns implements BaseColumns {

		/** 存储表名 */
		public static final String TABLE_NAME = "timer";

		/** 定时器名称 */
		public static final String _NAME = "name";

		/** 定时器类型 */
		public static final String _TYPE = "type";

		/** 周期模式 */
		public static final String _CYCLE_MODE = "cycleMode";

		/** 关联ID */
		public static final String _SEND_ID = "sendId";

		/** 执行星期 */
		public static final String _WEEK = "week";

		/** 执行小时 */
		public static final String _HOUR = "hour";

		/** 执行分钟 */
		public static final String _MINUTE = "minute";

		/** 定时器状态 */
		public static final String _STATE = "state";

		/** 创建日期 */
		public static final String _CREATE_DATE = "createDate";

		/** 用户ID */
		public static final String _USER_ID = "userId";

		/** 预览显示字符串 */
		public static final String _SHOW_STR = "showstr";

		/** 周期开始或结束 */
		public static final String _CYCLE_TYPE = "cycleType";
	}

	/** 表Timer的全部字段 */
	private static final String[] timerColumns = { TimerColumns._ID, TimerColumns._NAME, TimerColumns._TYPE,
			TimerColumns._CYCLE_MODE, TimerColumns._SEND_ID, TimerColumns._WEEK, TimerColumns._HOUR,
			TimerColumns._MINUTE, TimerColumns._STATE, TimerColumns._CREATE_DATE, TimerColumns._SHOW_STR,
			TimerColumns._CYCLE_TYPE };

	/** 默认周循环类型(不循环) */
	public static final int DEFAULT_WEEK_NONE = -1;

	/** 默认周循环类型 */
	public static final int DEFAULT_WEEK_CYCLE = 3;

	/** 定时器类型：场景 */
	public static final int TIMER_TYPE_SCENE = 2;

	/** 定时器状态：有效 */
	public static final int TIMER_STATE_VALID = 1;

	/** 定时器状态：无效 */
	public static final int TIMER_STATE_INVALID = 0;

	/** SQLiteClientDaoHelper */
	private SQLiteClientDaoHelper helper;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 */
	public TimerDao(Context context) {
		this.helper = SQLiteClientDaoHelper.getInstance(context);
	}

	/**
	 * 获取定时器集合
	 * 
	 * @param whereClause
	 *            条件语句
	 * @param whereArgs
	 *            条件参数
	 * @return 定时器对象集合
	 */
	private List<Timer> getTimers(String whereClause, String[] whereArgs) {
		// 查询语句
		return helper.getAll(TimerColumns.TABLE_NAME, timerColumns, whereClause, whereArgs, null, null,
				TimerColumns._ID + " ASC", new SQLiteClientDaoHelper.BuildData<Timer>() {
					@Override
					public Timer onBuildData(Cursor cursor) {
						// Cursor indices follow the order of timerColumns, from 0 for _id to 11
						// for cycleType. Reordering or inserting into that array shifts every
						// index here.
						Timer timer = new Timer();
						timer.setId(cursor.getInt(0));
						timer.setName(cursor.getString(1));
						timer.setType(cursor.getInt(2));
						timer.setCycleMode(cursor.getString(3));
						timer.setSendId(cursor.getInt(4));
						timer.setWeek(cursor.getString(5));
						timer.setHour(cursor.getString(6));
						timer.setMinute(cursor.getString(7));
						// state is written as an int but read back as text, so TIMER_STATE_VALID
						// comes back as "1" and TIMER_STATE_INVALID as "0".
						timer.setState(cursor.getString(8));
						timer.setCreateDate(cursor.getString(9));
						// Index 10 is showstr, not userId. userId is absent from timerColumns, so
						// timers built here never carry a user id, even though getTimers(String)
						// filters on that column.
						timer.setShowstr(cursor.getString(10));
						timer.setCycletype(cursor.getString(11));
						return timer;
					}
				});
	}

	/**
	 * 获得全部定时器
	 * 
	 * @return 全部定时器集合(默认按照创建的先后顺序排序, 即_ID主键自增生序)
	 */
	public List<Timer> getTimers() {
		// With no filter, every timer comes back sorted by _id ascending.
		return getTimers(null, null);
	}

	/**
	 * 获得指定状态的定时器
	 * 
	 * @param state
	 *            定时器状态
	 * @return 指定状态的定时器
	 * @see #TIMER_STATE_VALID
	 */
	public List<Timer> getTimers(int state) {
		// 条件语句
		String whereClause = TimerColumns._STATE + "=?";

		// 取出参数
		String[] whereArgs = { String.valueOf(state) };

		// 查询语句
		return getTimers(whereClause, whereArgs);
	}

	/**
	 * 获得指定用户的定时器
	 * 
	 * @param userId
	 *            用户ID
	 * @return 指定用户的定时器
	 */
	public List<Timer> getTimers(String userId) {
		// 条件语句
		String whereClause = TimerColumns._USER_ID + " =? ";

		// 取出参数
		String[] whereArgs = { userId };

		// 查询语句
		return getTimers(whereClause, whereArgs);
	}

	/**
	 * 获得定时器
	 * 
	 * @param id
	 *            定时器ID
	 * @return 返回定时器实例
	 */
	public Timer getTimer(int id) {
		// 条件语句
		String whereClause = TimerColumns._ID + "=?";

		// 取出参数
		String[] whereArgs = { String.valueOf(id) };

		// 查询语句
		List<Timer> timers = getTimers(whereClause, whereArgs);
		// Returns null when no timer has this id.
		if (timers.size() == 0) {
			return null;
		} else {
			return timers.get(0);
		}
	}

	/**
	 * 添加定时器
	 * 
	 * @param timer
	 *            定时器实例
	 */
	public void insertTimer(Timer timer) {

		// 实例化数据
		ContentValues values = new ContentValues();

		// 键值对赋值
		values.put(TimerColumns._NAME, timer.getName());
		// _id is not put, so the table assigns it.
		values.put(TimerColumns._TYPE, timer.getType());
		values.put(TimerColumns._CYCLE_MODE, timer.getCycleMode());
		values.put(TimerColumns._SEND_ID, timer.getSendId());
		values.put(TimerColumns._WEEK, timer.getWeek());
		values.put(TimerColumns._HOUR, timer.getHour());
		values.put(TimerColumns._MINUTE, timer.getMinute());
		values.put(TimerColumns._STATE, timer.getState());
		values.put(TimerColumns._CREATE_DATE, timer.getCreateDate());
		values.put(TimerColumns._USER_ID, timer.getUserId());
		values.put(TimerColumns._SHOW_STR, timer.getShowstr());
		values.put(TimerColumns._CYCLE_TYPE, timer.getCycletype());

		// 修改语句
		helper.insert(TimerColumns.TABLE_NAME, values);
	}

	/**
	 * 修改定时器
	 * 
	 * @param timer
	 *            定时器实例
	 */
	public void updateTimer(Timer timer) {
		// 实例化数据
		ContentValues values = new ContentValues();

		// 键值对赋值
		values.put(TimerColumns._CYCLE_MODE, timer.getCycleMode());
		// Only the schedule fields and state are rewritten. name, type and sendId keep their
		// stored values. The row is matched by timer.getId(), so an id missing from the table
		// changes no row.
		values.put(TimerColumns._WEEK, timer.getWeek());
		values.put(TimerColumns._HOUR, timer.getHour());
		values.put(TimerColumns._MINUTE, timer.getMinute());
		values.put(TimerColumns._STATE, timer.getState());

		// 条件语句
		String whereClause = TimerColumns._ID + "=?";

		// 取出参数
		String[] whereArgs = { String.valueOf(timer.getId()) };

		// 修改语句
		helper.update(TimerColumns.TABLE_NAME, values, whereClause, whereArgs);
	}

	/**
	 * 根据ID修改定时器状态
	 * 
	 * @param id
	 *            定时器ID
	 * @param state
	 *            定时器状态
	 * @see #TIMER_STATE_VALID
	 */
	public void updateTimerState(int id, int state) {
		// 实例化数据
		ContentValues values = new ContentValues();

		// 键值对赋值
		values.put(TimerColumns._STATE, state);

		// 条件语句
		String whereClause = TimerColumns._ID + "=?";

		// 取出参数
		String[] whereArgs = { String.valueOf(id) };

		// 修改语句
		helper.update(TimerColumns.TABLE_NAME, values, whereClause, whereArgs);
	}

	/**
	 * 删除定时器
	 * 
	 * @param id
	 *            定时器ID
	 * @see #TimerColumns._ID
	 */
	public void deleteTimer(int id) {
		// 条件语句
		String whereClause = TimerColumns._ID + "=?";

		// 取出参数
		String[] whereArgs = { String.valueOf(id) };

		// 删除语句
		helper.delete(TimerColumns.TABLE_NAME, whereClause, whereArgs);
	}

	/**
	 * 删除定时器
	 * 
	 * @param type
	 *            定时器类型
	 * @param sendId
	 *            关联ID
	 * @see #TimerColumns._TYPE
	 * @see #TimerColumns._SEND_ID
	 */
	public void deleteTimer(int type, int sendId) {
		// 条件语句
		String whereClause = TimerColumns._TYPE + "=? AND " + TimerColumns._SEND_ID + "=?";

		// 取出参数
		String[] whereArgs = { String.valueOf(type), String.valueOf(sendId) };

		// 删除语句
		helper.delete(TimerColumns.TABLE_NAME, whereClause, whereArgs);
	}
}
