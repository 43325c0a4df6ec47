package com.alex.calllist;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Main screen: the phone's call log as a list, with four filter buttons, a date/name sort toggle,
 * a drawn scrollbar and an overlay showing where the first visible row is.
 */
public class MainActivity extends AppCompatActivity {
	private TextView textViewPosition;
	private ListViewFast lvCall;
	private Button buttonAll, buttonIn, buttonOut, buttonMis;
	private ImageView scrollBar;
	private Intent infoNumberIntent;
	/**
	 * Only this request code is handled in onRequestPermissionsResult; any other code goes to the
	 * superclass.
	 */
	private final int REQUEST_CODE_ALL = 11;//код для системного диалога всех разрешений
	/**
	 * 0 means all calls, and 1, 2, 3 are compared directly with CallLog.Calls.TYPE (incoming,
	 * outgoing, missed); log types above 3 are shown under 3.
	 */
	private int filterType; //так же и тип вызовов для вывода (входящие, исходящие..), для вывода всех - 0
	private boolean sortedType; //тип сортировки true - дата, false - имя
	private ArrayList<CallsItem> data; //макет таблицы вызовов
	/**
	 * Rebuilt by filterCallOut and handed to the adapter, so the scroll and click listeners use
	 * list positions as indexes into it.
	 */
	private ArrayList<CallsItem> dataWorked; //макет таблицы вызовов для показа на экране
	private CalendarWork cw;
	private ParamWork pw;
	private Resources res;
	private int hSize, wSize; //размеры экрана
	private boolean vOrient; //ориентация экрана, true - вертикальная
	private float dens; //плотность пикселей
	private ScrollBarDrawable scrollBarDrawable;
	private int percentFirstPosition = 0;//процент от всей ширины для верхней первой позиции списка
	/**
	 * 50 when idle, 127 while dragging the list, 255 while fast scrolling.
	 */
	private int alpha = 50; //переменная прозрачности скроллбара
	private final boolean FULL = true;
	private String[] permissionsArray; //сами разрешения


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//установка основных параметров - плотность пикселей, ширина и высота экрана
		res = getResources();
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics disM = new DisplayMetrics();
		display.getMetrics(disM);
		dens = disM.density;//плотность пикселей экрана
		// res must already be set here because getOrientation reads it.
		vOrient = getOrientation();//определить вертикальная или горизонтальная ориентация
		if (vOrient) {
			hSize = disM.heightPixels;//высота в пикселях
			wSize = disM.widthPixels;//ширина в пикселях
			//задание макета активности - вертикальный вид
			setContentView(R.layout.activity_main_v);
		} else {
			// Swapped in landscape so hSize and wSize keep their portrait meaning; button sizes
			// and ParamWork sizes then do not change on rotation.
			wSize = disM.heightPixels;//высота в пикселях
			hSize = disM.widthPixels;//ширина в пикселях
			//задание макета активности - горизонтальный вид
			setContentView(R.layout.activity_main_h);
		}
		//получение данных
		if (savedInstanceState != null) {
			// Restores the choices after a recreate such as rotation; defaults are date sort and
			// all calls.
			sortedType = savedInstanceState.getBoolean("sortedType", true);
			filterType = savedInstanceState.getInt("filterType", 0);
		} else {
			sortedType = true;
			filterType = 0;
		}
		LinearLayout layoutMain;
		LinearLayout layoutMenuTop;
		//получить макет окна
		layoutMain = findViewById(R.id.linearLayoutMain);
		//получить виджет для отображения даты первой видимой позиции
		textViewPosition = findViewById(R.id.textViewPosition);
		//сделать его невидимым
		textViewPosition.setVisibility(View.INVISIBLE);
		lvCall = findViewById(R.id.listView);
		//получить макет скроллбара
		scrollBar = findViewById(R.id.imageViewScroll);
		//получить макет меню
		layoutMenuTop = findViewById(R.id.linearLayoutMenuTop);

		// The settings object must be loaded before buttonCreate (reads addFun), before the
		// background gradient and before any adapter (read sizes and colours).
		cw = new CalendarWork(getApplicationContext());
		//класс для работы с настройками
		pw = new ParamWork(getApplicationContext(), hSize, dens);
		//загрузить все настройки
		pw.loadParam();
		//размер отступа
		int k = (int) (14 * dens);
		//создаем кнопки
		buttonCreate(k);
		//устанавливаем параметры меню
		if (vOrient) {
			// Buttons form a row in portrait, so the half gap goes on top; in landscape they form
			// a column, so it goes on the left.
			layoutMenuTop.setPadding(0, k / 2, 0, 0);
		} else {
			layoutMenuTop.setPadding(k / 2, 0, 0, 0);
		}
		// Buttons are added in filter order: all, incoming, outgoing, missed.
		layoutMenuTop.addView(buttonAll);
		layoutMenuTop.addView(buttonIn);
		layoutMenuTop.addView(buttonOut);
		layoutMenuTop.addView(buttonMis);
		//задаем градиент фона
		layoutMain.setBackground(new GradientDrawable(pw.gradAngle, toColor(pw.gradStart), toColor(pw.gradEnd)));
		//получаем скроллбар
		scrollBarDrawable = new ScrollBarDrawable();
		//проверяем на разрешения
		if (checkPermission()) {
			//запрос разрешений
			ActivityCompat.requestPermissions(this, permissionsArray, REQUEST_CODE_ALL);
		} else {
			//задать данные для списка
			setViewList(true);
		}

		// Two identical long toasts queue one after the other, keeping the text up about twice as
		// long; saveParam then stores firstRun as false, so this happens only on the first run.
		if (pw.firstRun) {
			Toast.makeText(getApplicationContext(), res.getString(R.string.about) + res.getString(R.string.about_info), Toast.LENGTH_LONG).show();
			Toast.makeText(getApplicationContext(), res.getString(R.string.about) + res.getString(R.string.about_info), Toast.LENGTH_LONG).show();
			//запись в файл настроек
			pw.saveParam();
		}

		//прослушиваем событый скроллинга
		lvCall.setOnScrollListener(new AbsListView.OnScrollListener() {
			// The position overlay is visible only while the list moves; the scrollbar becomes
			// more opaque while it is in use.
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				//если скролинг не идет, то скрываем дату первого видимого
				if (scrollState == SCROLL_STATE_IDLE) {
					textViewPosition.setVisibility(View.INVISIBLE);//сделать его невидимым
					alpha = 50;//скроллбар полупрозрачный
				} else {
					textViewPosition.setVisibility(View.VISIBLE);
					//если двигаем скроллбаром
					if (lvCall.isFastScroll()) {
						alpha = 255;//скроллбар непрозрачный
					} else {
						alpha = 127;//скроллбар менее прозрачный
					}
				}
				//обновляем скроллбар по параметрам
				scrollBarDrawable.setPosition(percentFirstPosition, alpha);
				scrollBar.setBackground(scrollBarDrawable);
			}

			// Arguments are first visible row, visible count and total count; the +1 avoids
			// dividing by zero on an empty list. Example: first 50 of 199 rows gives 5000 / 200 =
			// 25 percent.
			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				//вычисляем процент позиции первой отображаемой записи
				percentFirstPosition = (firstVisibleItem * 100) / (totalItemCount + 1);
				//обновляем скроллбар по параметрам
				scrollBarDrawable.setPosition(percentFirstPosition, alpha);
				scrollBar.setBackground(scrollBarDrawable);
				//если список не пустой и совпадает с отображаемым в виджете списка
				//то...
				if (dataWorked != null && dataWorked.size() > 0 && dataWorked.size() == totalItemCount) {
					// The size test above ensures the adapter is showing this same list, so index
					// firstVisibleItem is in range.
					if (sortedType) { //если тип сортировки по дате
						//по разному показываем виджет с датой первой видимой позиции
						if (!vOrient) {
							textViewPosition.setText(cw.getFullDateForHorizontal(dataWorked.get(firstVisibleItem).dateCallMs));
						} else {
							textViewPosition.setText(dataWorked.get(firstVisibleItem).fullDate);
						}
					} else {
						//если другая сотрировка
						//найти название
						String s = dataWorked.get(firstVisibleItem).nameCall;
						// Names of two characters or fewer are shown whole; calls without a cached
						// name have "" from mkData and show nothing.
						if (s.length() > 2) {
							//в строке символов больше двух? то возмем первые два символа и
							//отобразим их для последующей навигации скроллбаром по списку
							s = s.substring(0, 2);
						}
						//отобразим виджет с первыми двумя символами
						textViewPosition.setText(s);
					}
				} else {
					//пока список не заполнен или пуст - оставим виджет пустым
					textViewPosition.setText("");
				}
			}
		});
		//прослушиваем действие на элемент списка
		lvCall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Only missed-or-higher types that are unread, and only when marking is on, go to the
			// system call log; this screen then closes. Every other tap, and the case with no such
			// app, opens InfoNumber with the same extras.
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				//если вызов пропущенный и непрочитанный, то отобразим системное приложение
				if (dataWorked.get(i).typeCall > 2 && !dataWorked.get(i).isRead && pw.markMisCall) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setType(CallLog.Calls.CONTENT_TYPE);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					//проверяем есть ли такое приложение
					if (intent.resolveActivity(getPackageManager()) != null) {
						//если да, то выполняем
						startActivity(intent);
						finish();
					} else {
						//если нет, то показываем свое представление
						cw.setTimeMs(dataWorked.get(i).dateCallMs);
						// cw was given this call's time just above, before its no-argument date
						// and time getters are called below.
						infoNumberIntent = new Intent(MainActivity.this, InfoNumber.class);
						//собираем заготовку
						infoNumberIntent.putExtra("typeCall", dataWorked.get(i).typeCall);
						infoNumberIntent.putExtra("numberCall", dataWorked.get(i).numberCall);
						infoNumberIntent.putExtra("nameCall", dataWorked.get(i).nameCall);
						infoNumberIntent.putExtra("duration", cw.convertDuration(dataWorked.get(i).duration));
						infoNumberIntent.putExtra("isName", dataWorked.get(i).isName);
						infoNumberIntent.putExtra("callFullDate", cw.getFullDateForInfo());
						infoNumberIntent.putExtra("callTime", cw.getTimeForInfo());
						infoNumberIntent.putExtra("typeNumber", dataWorked.get(i).typeNumber);
						//запускаем окно информации о вызове
						startActivity(infoNumberIntent);

					}
				} else {
					//если не пропущенный то показываем сведения о вызове
					cw.setTimeMs(dataWorked.get(i).dateCallMs);
					infoNumberIntent = new Intent(MainActivity.this, InfoNumber.class);
					//собираем заготовку
					infoNumberIntent.putExtra("typeCall", dataWorked.get(i).typeCall);
					infoNumberIntent.putExtra("numberCall", dataWorked.get(i).numberCall);
					infoNumberIntent.putExtra("nameCall", dataWorked.get(i).nameCall);
					infoNumberIntent.putExtra("duration", cw.convertDuration(dataWorked.get(i).duration));
					infoNumberIntent.putExtra("isName", dataWorked.get(i).isName);
					infoNumberIntent.putExtra("callFullDate", cw.getFullDateForInfo());
					infoNumberIntent.putExtra("callTime", cw.getTimeForInfo());
					infoNumberIntent.putExtra("typeNumber", dataWorked.get(i).typeNumber);
					//запускаем окно информации о вызове
					startActivity(infoNumberIntent);
				}
			}
		});
	}

	//определить вертикальная или горизонтальная ориентация
	private boolean getOrientation() {
		// Anything other than landscape, including an undefined orientation, counts as vertical.
		return res.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	//создаем кнопки
	private void buttonCreate(int k) {
		//слушатель нажатий на виджет
		View.OnClickListener oclBtnOk = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.button_all:
						filterType = 0; //отображать все
						break;
					case R.id.button_in:
						filterType = 1; //отображать только входящие
						break;
					case R.id.button_out:
						filterType = 2; //отображать только исходящие
						break;
					case R.id.button_mis:
						filterType = 3; //отображать только пропущенные
						break;
				}
				//если нажата кнопка, то надо заново создать для неё список
				setViewList(false);
			}
		};
		//параметры кнопок
		final LinearLayout.LayoutParams bp;
		// Worked example: wSize 1080 and density 3 give k = 42. In portrait the side is (1080 -
		// 210) * 10 / 40 = 217 px. In landscape w is 870 * 10 / 50 = 174 px, each button is 261 by
		// 174 px, and the top margin is 16 px.
		int h, w; //размер кнопки - высота и ширина
		//необходимо вычислить их из размеров экрана и ориентации
		if (vOrient) { //вертикальная ориентация?
			//вертикальная ориентация - кнопки в одну ряд по ширине экрана
			h = ((wSize - k * 5) * 10) / 40; //высота кнопки
			w = h; //ширина
			bp = new LinearLayout.LayoutParams(w, h);
			bp.setMargins(k, 0, 0, 0); //устанавливаем им отступы
		} else {
			//горизонтальная ориентация - кнопки в один столбик по высоте экрана
			w = ((wSize - k * 5) * 10) / 50;
			h = w;
			bp = new LinearLayout.LayoutParams((w * 3) / 2, h);
			bp.setMargins(0, (k * 4) / 10, 0, 0); //устанавливаем им отступы
		}
		//создаем объекты класса Button
		buttonAll = new Button(this);
		// All four buttons share this one LayoutParams object, so changing it changes every
		// button.
		buttonAll.setLayoutParams(bp);
		buttonAll.setId(R.id.button_all);
		// Only this button gets a label. All four get their images from setButtonView, which runs
		// on every setViewList call; until then, for example while permission is being asked, they
		// have none.
		buttonAll.setText(getResources().getString(R.string.all));
		buttonAll.setOnClickListener(oclBtnOk);
		buttonIn = new Button(this);
		buttonIn.setLayoutParams(bp);
		buttonIn.setId(R.id.button_in);
		buttonIn.setOnClickListener(oclBtnOk);
		buttonOut = new Button(this);
		buttonOut.setLayoutParams(bp);
		buttonOut.setId(R.id.button_out);
		buttonOut.setOnClickListener(oclBtnOk);
		buttonMis = new Button(this);
		buttonMis.setLayoutParams(bp);
		buttonMis.setId(R.id.button_mis);
		buttonMis.setOnClickListener(oclBtnOk);
		//если дополнительные функции включены
		if (pw.addFun) {
			//слушатель долгих нажатий по кнопкам
			View.OnLongClickListener longClicker = new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					switch (v.getId()) {
						case R.id.button_in:
							//по входящим открываем контакты
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("content://contacts/people"));
							startActivity(intent);
							finish();
							break;
						case R.id.button_out:
							//по исходящим открываем набор номера
							intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("tel:"));
							startActivity(intent);
							finish();
							break;
					}
					// Returning true consumes the long press, so the click does not fire as well.
					return true;
				}
			};
			//применяем слушатель для кнопок
			buttonIn.setOnLongClickListener(longClicker);
			buttonOut.setOnLongClickListener(longClicker);
		}
	}

	//результат запроса разрешений, сообщаем о неполученных
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		StringBuilder sb;
		// setViewList(true) below runs for every request code and outcome; mkData checks
		// READ_CALL_LOG again and shows its own message if it is still refused.
		if (requestCode == REQUEST_CODE_ALL) {
			// A cancelled request delivers an empty array, so no toast is shown.
			boolean refused = false;
			sb = new StringBuilder();
			for (int i = 0; i < grantResults.length; i++) {
				//если разрешение не получено
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					//собираем сведения
					sb.append(permissions[i]);
					sb.append("\n");
					refused = true;
				}
			}
			//если разрешены не все
			if (refused) {
				//показываем сведения
				Toast toast = Toast.makeText(this,
						res.getString(R.string.alarm_permission) + sb.toString() + res.getString(R.string.alarm_application), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		//после получения или отказа попробуем заново установитть все данные в списке вызовов
		setViewList(true);
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// These keys must match the ones read back in onCreate.
		super.onSaveInstanceState(savedInstanceState);
		//сохранить тип сортировки
		savedInstanceState.putBoolean("sortedType", sortedType);
		//сохранить тип фильтрации (входящие-исходящие-все...)
		savedInstanceState.putInt("filterType", filterType);
	}

	@Override
	protected void onRestart() {
		// Coming back to this activity after it was stopped closes it instead of showing it again.
		super.onRestart();
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		//стартовый значок
		MenuItem mi = menu.findItem(R.id.sort);
		//проверить изначальное значение сортировки
		if (sortedType) {
			// Reflects the current sortedType, including one restored after a recreate.
			mi.setIcon(R.mipmap.sort_date);
		} else {
			mi.setIcon(R.mipmap.sort_az);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent menuIntent;
		// Handle item selection
		switch (item.getItemId()) {
			// Only re-sorts the rows already filtered; the call log is not queried again and the
			// filter is not reapplied.
			case R.id.sort:
				//поменять сортировку
				if (sortedType) {
					sortedType = false;
					item.setIcon(R.mipmap.sort_az);
				} else {
					sortedType = true;
					item.setIcon(R.mipmap.sort_date);
				}
				//сделать сортировку по параметру..
				sort();
				//установить новый список вызовов с новой сортировкой
				lvCall.setAdapter(new AdapterCalls(getApplicationContext(), dataWorked,
						pw.iconSize, pw.textSizeNumber, pw.textSizeData, toColor(pw.brightText),
						pw.showDuration, pw.markMisCall));
				break;
			case R.id.info:
				//отобразить информацию о приложении
				menuIntent = new Intent(this, InfoActivity.class);
				menuIntent.putExtra("type_info_activity", 0);
				startActivity(menuIntent);
				break;
			case R.id.help:
				//отобразить помощь
				menuIntent = new Intent(this, InfoActivity.class);
				menuIntent.putExtra("type_info_activity", 2);
				startActivity(menuIntent);
				break;
			case R.id.settings:
				//перейти в настройки
				menuIntent = new Intent(this, Setting.class);
				menuIntent.putExtra("heightScreen", hSize);
				menuIntent.putExtra("dens", dens);
				startActivity(menuIntent);
				finish();
				break;
			case R.id.link:
				//перейти по ссылке
				Uri uriUrl = Uri.parse("https://play.google.com/store/apps/details?id=com.alex.calls");
				Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
				startActivity(launchBrowser);
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	//фильтруем вывод вызовов на основе их типа
	private void filterCallOut() {
		// Always a new, non-null list; with no data it stays empty.
		dataWorked = new ArrayList<>();
		if (data != null) {
			for (CallsItem callsItem : data) {
				//вызовы с типом больше 3 отображаются вместе с пропущенными
				boolean fine;
				// Example: a call of type 5 is shown under filter 0 and filter 3 only.
				if (callsItem.typeCall > 3) {
					//отобразить сейчас все или пропущенные то...
					fine = filterType == 0 || filterType == 3;
				} else {
					//отобразить сейчас все или текущий тип вызова
					fine = filterType == 0 || callsItem.typeCall == filterType;
				}
				//если условие подходит отобразим вызов
				if (fine) {
					dataWorked.add(callsItem);
				}
			}
		}
	}

	//создаем данные о вызовах
	private void mkData() {
		//структура таблицы для списка вызовов
		data = new ArrayList<>();
		//проверка разрешений на доступ к данным с вызовами на телефоне
		if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CALL_LOG)
				!= PackageManager.PERMISSION_GRANTED) {
			// Without the permission, data stays empty and the list shows nothing.
			Toast.makeText(this, res.getString(R.string.alarm_permission) +
					res.getString(R.string.alarm_read_call_log), Toast.LENGTH_LONG).show();
		} else {
			// Данные о вызовах храняться в базе данных телефона, запросим их в виде курсора, сортировка по убыванию по дате
			Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
					new String[]{
							CallLog.Calls.NUMBER,//номер
							CallLog.Calls.CACHED_NAME,//если имя
							CallLog.Calls.TYPE,//входящий, исходящий...
							CallLog.Calls.CACHED_NUMBER_TYPE,//тип номера
							CallLog.Calls.DATE,//дата и время в миллисекундах
							CallLog.Calls.DURATION,//сколько секунд длился разговор
							CallLog.Calls.IS_READ},//определяет есть ли пропущенный вызов
					null, null, CallLog.Calls.DATE + " DESC");
			//проверка на получение курсора
			if (cursor != null) {
				//проверка наличия сведений в курсоре
				if (cursor.getCount() > 0) {
					String numberCall, nameCall, numberType; //номер телефона, имя, тип номера
					int typeCall; //тип вызова
					long date; //дата
					int dur; //продолжительность
					boolean isRead;//прочитан ли вызов
					// This local instance hides the field cw inside this method.
					CalendarWork cw = new CalendarWork(getApplicationContext());
					//заполнение таблицы данными из курсора
					while (cursor.moveToNext()) {
						//обрабатываем информацию, заполняем поля, если поля пусты то ставим пустую строку
						numberCall = cursor.getString(0) != null ? cursor.getString(0) : "";//получаем строку номера
						nameCall = cursor.getString(1) != null ? cursor.getString(1) : "";//получаем имя
						typeCall = cursor.getInt(2);//получаем тип вызова
						numberType = cursor.getString(3) != null ? cursor.getString(3) : "";//получаем тип номера
						// Milliseconds since the Unix epoch.
						date = cursor.getLong(4);//дата в миллисекундах от 1.01.1970
						dur = cursor.getInt(5);//продолжительность разговора
						//true если заданное значение не равно 0 прочитан
						isRead = cursor.getString(6) == null || !cursor.getString(6).equals("0");
						//заполняем список вызовами
						data.add(new CallsItem(numberCall, nameCall, typeCall, numberType, date, dur, isRead, cw.getFullDateForCallList(date)));
					}
				}
				//закрываем курсор
				cursor.close();
			}
		}
	}

	//сортировка произвольно в зависимости от параметра, дата - имя
	private void sort() {
		//проверка - список из одного объекта и менее не подлежит сортировке
		if (dataWorked.size() < 2) return;
		// Collections.sort is stable, so entries that compare equal, such as two unnamed calls
		// with an empty name, keep their current order. Straight after mkData that order is newest
		// first.
		Collections.sort(dataWorked, new Comparator<CallsItem>() {
			@Override
			public int compare(CallsItem c0, CallsItem c1) {
				//если стоит тип сортировки по дате вызовов
				if (sortedType) {
					//то...
					if (c0.dateCallMs > c1.dateCallMs) {
						return -1;
					}
					if (c0.dateCallMs < c1.dateCallMs) {
						return 1;
					}
					//если одинаковые, возвращаем 0
					return 0;
				} else {
					//а здесь если тип сортировки по имени, то
					//если элемент первого имеет имя а второй нет, то первый важнее
					if (c0.isName) {
						if (c1.isName) {
							//в случае если всё является именем, то отсортируем просто по алфавиту
							return c0.nameCall.toLowerCase().compareTo(c1.nameCall.toLowerCase());
						} else {
							return -1;
						}
					} else {
						if (c1.isName) {
							return 1;
						} else {
							//если не имеют, то сортируем по алфавиту
							return c0.nameCall.toLowerCase().compareTo(c1.nameCall.toLowerCase());
						}
					}
				}
			}
		});
	}

	//изменяет состояние кнопок по тому какой тип вызовов надо отобразить
	private void setButtonView() {
		// Exactly one button shows its pressed image; a filterType outside 0 to 3 leaves all
		// backgrounds unchanged.
		switch (filterType) {
			case 0:
				buttonAll.setBackground(ResourcesCompat.getDrawable(res, R.mipmap.but_all_down, null));
				buttonIn.setBackground(ResourcesCompat.getDrawable(res, R.mipmap.but_in_up, null));
				buttonOut.setBackground(ResourcesCompat.getDrawable(res, R.mipmap.but_out_up, null));
				buttonMis.setBackground(ResourcesCompat.getDrawable(res, R.mipmap.but_mis_up, null));
				break;
			case 1:
				buttonAll.setBackground(ResourcesCompat.getDrawable(res, R.mipmap.but_all_up, null));
				buttonIn.setBackground(ResourcesCompat.getDrawable(res, R.mipmap.but_in_down, null));
				buttonOut.setBackground(ResourcesCompat.getDrawable(res, R.mipmap.but_out_up, null));
				buttonMis.setBackground(ResourcesCompat.getDrawable(res, R.mipmap.but_mis_up, null));
				break;
			case 2:
				buttonAll.setBackground(ResourcesCompat.getDrawable(res, R.mipmap.but_all_up, null));
				buttonIn.setBackground(ResourcesCompat.getDrawable(res, R.mipmap.but_in_up, null));
				buttonOut.setBackground(ResourcesCompat.getDrawable(res, R.mipmap.but_out_down, null));
				buttonMis.setBackground(ResourcesCompat.getDrawable(res, R.mipmap.but_mis_up, null));
				break;
			case 3:
				buttonAll.setBackground(ResourcesCompat.getDrawable(res, R.mipmap.but_all_up, null));
				buttonIn.setBackground(ResourcesCompat.getDrawable(res, R.mipmap.but_in_up, null));
				buttonOut.setBackground(ResourcesCompat.getDrawable(res, R.mipmap.but_out_up, null));
				buttonMis.setBackground(ResourcesCompat.getDrawable(res, R.mipmap.but_mis_down, null));
				break;
		}
	}

	//проверка разрешений
	private boolean checkPermission() {
		// Returns true, fills permissionsArray and shows a toast when something must be requested;
		// returns false when every permission is already held.
		ArrayList<String> arr = new ArrayList<>();
		String s = res.getString(R.string.alarm_permission);
		if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CALL_LOG)
				!= PackageManager.PERMISSION_GRANTED) {
			arr.add(Manifest.permission.READ_CALL_LOG);
			s = s + res.getString(R.string.alarm_read_call_log);
		}
		//если список разрешений пуст то выходим
		if (arr.isEmpty()) return false;
		//заполняем String[] разрешениями
		permissionsArray = new String[arr.size()];
		for (int i = 0; i < arr.size(); i++) {
			permissionsArray[i] = arr.get(i);
		}
		//показываем сведения
		Toast toast = Toast.makeText(this, s + res.getString(R.string.alarm_application), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		return true;
	}

	//создание списка (перезапись)
	private void setViewList(boolean reWriting) {
		// true queries the call log again; false only re-filters and re-sorts the existing data.
		// Filtering must come before sort, which works on dataWorked.
		if (reWriting) {
			mkData();//создаем список
		}
		setButtonView(); //состояние кнопок
		filterCallOut(); //проверка типа вызова
		sort(); //сортировка
		//установить базовый адаптер для списка с параметрами настроек
		lvCall.setAdapter(new AdapterCalls(getApplicationContext(), dataWorked,
				pw.iconSize, pw.textSizeNumber, pw.textSizeData, toColor(pw.brightText),
				pw.showDuration, pw.markMisCall));
	}

	//непрозрачный оттенок серого заданной яркости
	private int toColor(int v) {
		// v must be between 0 and 255, or it carries into the neighbouring colour bytes. Example:
		// 155 gives 0xFF9B9B9B.
		return 0xFF000000 + v * 0x010101;
	}


}
