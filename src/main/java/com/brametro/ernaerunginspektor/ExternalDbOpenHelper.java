package com.brametro.ernaerunginspektor;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the database dbName in the app's databases folder. On its first open the database is
 * created from the SQL file of the same name in the assets, one statement per ';' at a line end.
 */
public class ExternalDbOpenHelper extends SQLiteOpenHelper {

	private Context context;
	private String dbName;

	public ExternalDbOpenHelper(Context context, String dbName) {
		// Version 1 with an empty onUpgrade means onCreate runs only when the file does not exist
		// yet. Later changes to the asset never reach an existing database.
		super(context, dbName, null, 1);
		this.context = context;
		this.dbName = dbName;
	}

	public SQLiteDatabase openDataBase() {
		return getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sqltext;
		try {
			InputStream in = context.getAssets().open(dbName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The whole asset is decoded at once, so a multi-byte UTF-8 character is never cut at
			// a buffer boundary.
			sqltext = out.toString("UTF-8");
		} catch (IOException e) {
			// SQLException is unchecked, so getWritableDatabase throws. SQLiteOpenHelper runs
			// onCreate in a transaction, so a failure leaves no half-built database and the next
			// open tries again.
			throw new SQLException("asset " + dbName + " not readable", e);
		}
		// Kommentarzeilen entfernen, dann Anweisung fuer Anweisung ausfuehren
		for (String sql : sqltext.replaceAll("(?m)^--.*$", "").split(";\\s*(\\n|$)")) {
			// The split leaves blank pieces, for example after the last ';', and these are
			// skipped. A ';' at a line end inside a string literal would also split the statement
			// there.
			if (sql.trim().length() > 0) {
				db.execSQL(sql);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
