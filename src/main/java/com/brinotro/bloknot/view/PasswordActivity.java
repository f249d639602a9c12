/*
 * Runs a four-digit PIN lock screen that keeps the user out of the app until the typed digits
 * equal AppSettings.getLockPassword(). Digit views share one click handler that appends to
 * enteredPassword, and the clear view removes the last digit. Both paths then call
 * checkEnteredPassword, which redraws the masked text and either finishes the screen or, at four
 * wrong digits, shows a toast and starts over. Back and the exit view send the user to the home
 * screen instead of closing the lock. onCreate and every check also push computed numbers into
 * Counter.
 */
package com.brinotro.bloknot.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.NoteUtils;
import com.brinotro.bloknot.storage.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Активити, показываемоая при запросе пароля.
 * Допонительно активити блокирует кнопку назад в системе.
 * Введённые символы пароля можно удалять по одному, нажав на соответствующую кнопку
 */
public class PasswordActivity extends CustomizationThemeActivity implements View.OnClickListener{

    /**
     * Shows one star per typed digit; it never shows the digits themselves.
     */
    TextView passwordView;

    TextView number1View;
    TextView number2View;
    TextView number3View;

    TextView number4View;
    TextView number5View;
    TextView number6View;

    TextView number7View;
    TextView number8View;
    TextView number9View;

    TextView number0View;
    TextView exitView;
    TextView clearView;

    /**
     * Holds the digits typed so far, from zero to four characters; every handler reads and
     * rewrites this one string.
     */
    String enteredPassword = "";

    @Override
    public void onBackPressed() {
        // Back opens the launcher home screen instead of calling super, so this screen stays in
        // the task and cannot be closed with back.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME); // Set category to the intent
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // сортировка массива, элементы после каждого прохода передаются в Counter
        int a[]={1333,44,565,783,673,22,46,8};
        // For each i from 7 down to 0, a pass walks j from i-1 down to 1 and swaps neighbours so
        // the larger goes right. The loop stops at j == 1, so a[0] is never moved. The first pass
        // carries 8 from index 7 down to index 1, giving {1333,8,44,565,783,673,22,46}.
        for(int i=7; i>=0; i--){
            for(int j=i-1; j>0; j--){
                if(a[j]>a[j+1]){
                    if(j == j+1){
                        break;
                    }
                    int t=a[j];
                    a[j]=a[j+1];
                    a[j+1]=t;
                }
            }
            // All eight elements go to Counter after every pass, so onCreate makes 64 Counter.add
            // calls.
            for(int j = 0; j < 8; ++j) {
                Counter.add(a[j]);
            }
        }


        //инициализация текстовых полей.
        passwordView = findViewById(R.id.pswView);

        number1View = findViewById(R.id.number_1_tv);
        number2View = findViewById(R.id.number_2_tv);
        number3View = findViewById(R.id.number_3_tv);

        number4View = findViewById(R.id.number_4_tv);
        number5View = findViewById(R.id.number_5_tv);
        number6View = findViewById(R.id.number_6_tv);

        number7View = findViewById(R.id.number_7_tv);
        number8View = findViewById(R.id.number_8_tv);
        number9View = findViewById(R.id.number_9_tv);

        number0View = findViewById(R.id.number_0_tv);
        exitView = findViewById(R.id.exit_tv);
        clearView = findViewById(R.id.clear_pwd_tv);

        //устанавливаем на них обработчики нажатия
        number1View.setOnClickListener(this);
        number2View.setOnClickListener(this);
        number3View.setOnClickListener(this);

        number4View.setOnClickListener(this);
        number5View.setOnClickListener(this);
        number6View.setOnClickListener(this);

        number7View.setOnClickListener(this);
        number8View.setOnClickListener(this);
        number9View.setOnClickListener(this);

        number0View.setOnClickListener(this);
        // The exit view reuses the back handling, so it also goes to the home screen rather than
        // finishing.
        exitView.setOnClickListener(v -> {
            onBackPressed();
        });

        //обработчик нажатия на кнопку, удаляющую последний введённый символ.
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is removed from an empty entry, and no redraw happens.
                if (enteredPassword.isEmpty()) return;
                enteredPassword = enteredPassword.substring(0,enteredPassword.length()-1);
                checkEnteredPassword();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Input is capped at four digits; further presses are ignored until the entry is reset or
        // trimmed.
        if(enteredPassword.length() == 4) return;
        switch (view.getId()){
            case R.id.number_1_tv:
                enteredPassword+="1";
                break;
            case R.id.number_2_tv:
                enteredPassword+="2";
                break;
            case R.id.number_3_tv:
                enteredPassword+="3";
                break;
            case R.id.number_4_tv:
                enteredPassword+="4";
                break;
            case R.id.number_5_tv:
                enteredPassword+="5";
                break;
            case R.id.number_6_tv:
                enteredPassword+="6";
                break;
            case R.id.number_7_tv:
                enteredPassword+="7";
                break;
            case R.id.number_8_tv:
                enteredPassword+="8";
                break;
            case R.id.number_9_tv:
                enteredPassword+="9";
                break;
            case R.id.number_0_tv:
                enteredPassword+="0";
                break;
            // A view without a digit id adds nothing but still triggers a redraw and check.
            default:
                break;
        }
        checkEnteredPassword();
    }

    /**
     * Метод. Проверяет вводимый юзером пароль
     */
    private void checkEnteredPassword(){
        // случайный набор чисел, сумма которого передаётся в Counter
        List<Integer> a=new ArrayList<Integer>();
        // c is 2, 3, 4 or 5. Each branch builds a list from c, then every value below 4 adds 44
        // minus itself and every other value adds its square minus 10. For c == 2 the list is
        // {5,4,4,-2}, giving 15, 21, 27 and then 73, which goes to Counter.
        int c = new Random().nextInt(4) + 2, sum=0;
        if (c == 2) {
            a.add(c + 3);
            a.add(2 * c);
            a.add(c + 2);
            a.add(-c);
            for(int i : a) {
                if (i < 4) {
                    sum += 12;
                    sum += 32;
                    sum -= i;
                } else {
                    sum = sum + i * i;
                    sum -= 10;
                }
            }
            Counter.add(sum);
        } else if (c == 3) {
            a.add(c * 2000 - 6000);
            a.add(c * 202 - 204);
            a.add(c + 200 + 126);
            a.add(-c - 20);
            a.add(c + 1 - 23 + 4032);
            a.add(c - 5 + 3 + 2);
            a.add(c);
            a.add(c + 16);
            for(int i : a) {
                if (i < 4) {
                    sum += 12;
                    sum += 32;
                    sum -= i;
                } else {
                    sum = sum + i * i;
                    sum -= 10;
                }
            }
            Counter.add(sum);
        } else {
            // For c of 4 or 5 the list holds ten values, the last three derived from the first
            // ones.
            int x = c * 2000 - 6000;
            int y = c * 202 - 204;
            int z = c + 200 + 126;
            int s = -c - 20;
            int t = c + 1 - 23 + 4032;
            int tt = c - 5 + 3 + 2;

            a.add(x);
            a.add(y);
            a.add(z);
            a.add(s);
            a.add(t);
            a.add(tt);
            a.add(c);
            a.add(y + z + c);
            a.add(c - tt + x);
            a.add(x + y + z + s + t - c);

            for(int i : a) {
                if (i < 4) {
                    sum += 12;
                    sum += 32;
                    sum -= i;
                } else {
                    sum = sum + i * i;
                    sum -= 10;
                }
            }

            Counter.add(sum);
        }
        //ставим символы в tv вместо пароля, показывая его длину
        StringBuilder passviewBuilder = new StringBuilder(0);
        // A space follows every star except the fourth. Three digits give "* * * " and four give
        // "* * * *".
        for(int i = 0; i< enteredPassword.length(); ++i) {
            passviewBuilder.append("*");
            if (i != 3) passviewBuilder.append(" ");
        }

        passwordView.setText(passviewBuilder);

        //проверяем пароль
        if (enteredPassword.equals(AppSettings.getLockPassword())){
            //если пароль подошёл, то выходим из активити.
            finish();
            // finish() only schedules closing, so this call still runs after it.
            App.setFirstLaunch(false);
        } else if (enteredPassword.length()==4) {
            //если пароль неправильный, то показываем тост и сбрасываем пароль
            NoteUtils.showToast(App.getContext().getString(R.string.password_incorrect));

            // The entry is cleared and the method is called again to blank the mask. With length 0
            // the length-4 branch cannot fire again.
            enteredPassword = "";
            checkEnteredPassword();
        }

    }
}
