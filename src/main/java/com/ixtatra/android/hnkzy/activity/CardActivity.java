/*
 * Screen that lists the RF cards on the account and lets the user add, configure or unbind them.
 * onCreate shows a loading dialog and fetches the list with a GET; dataHandler then fills
 * rfCardRSPList, the list the adapter also holds, or shows the empty-state views. Row actions
 * arrive as ClickEvents through EventBus and lead to unbind or configure. Scan results arrive as
 * StringEvents and are written into the open add dialog. Each server call has its own HttpHandler,
 * and every change to the list ends with a noti message so the adapter refreshes on the handler's
 * thread.
 */
package com.ixtatra.android.hnkzy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.ixtatra.android.hnkzy.Event.ClickEvent;
import com.ixtatra.android.hnkzy.Event.StringEvent;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.adapter.CardAdapter;
import com.ixtatra.android.hnkzy.util.Comments;
import com.ixtatra.android.hnkzy.util.HttpConnectionUtil;
import com.ixtatra.android.hnkzy.util.HttpHandler;
import com.ixtatra.android.hnkzy.util.TextUtil;
import com.ixtatra.android.hnkzy.widget.dialog.InputDialog;
import com.ixtatra.android.hnkzy.widget.expandlistview.ActionSlideExpandableListView;
import com.ixtatra.android.hnkzy.zxingnew.client.android.CaptureActivity;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.Account;
import com.ixtatra.smartmgr.entities.db.RfCard;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.reqs.RfCardBindREQ;
import com.ixtatra.smartmgr.entities.resp.RfCardRSP;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CardActivity extends BasicActivity {

    @InjectView(R.id.aselv)
    ActionSlideExpandableListView aselv;

    @InjectView(R.id.iv_no_card)
    ImageView ivNoCard;

    @InjectView(R.id.tv_no_card)
    TextView tvNoCard;

    /**
     * One list instance, shared with cardAdapter and never reassigned; it is only changed in place
     * (clear/addAll, field edits, iterator removal), so the adapter always reads current data.
     */
    private List<RfCardRSP> rfCardRSPList;

    private CardAdapter cardAdapter;

    private Context context;

    /**
     * Holds the most recently built InputDialog; addCard and configCard each overwrite it, and
     * both the StringEvent handler and message 101 act on whichever one is current.
     */
    private InputDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        // Injection has to come after setContentView and before aselv is touched below, or the
        // view fields are still null.
        ButterKnife.inject(this);
        context = this;

        initWave(type_top_wave);
        rfCardRSPList = new ArrayList<RfCardRSP>();
        // The adapter gets the same (empty) list object that the handlers later fill, which is why
        // the list is created first.
        cardAdapter = new CardAdapter(context, rfCardRSPList);
        aselv.setAdapter(cardAdapter);
        aselv.enableExpandOnItemClick();

        // Shown only here; each dataHandler callback dismisses it, whichever way the request ends.
        LoadingDialogUtil.show(context, "数据加载中...");
        getData();

        // Registration enables the two onEventMainThread methods; onDestroy unregisters it again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ClickEvent clickEvent) {
        // Drops events whose position lies past the current list, e.g. with 2 cards a position of
        // 2 is ignored; click types other than CLOSE and CONFIG do nothing.
        if (rfCardRSPList.size() > clickEvent.getPosition()) {
            RfCard rfCard = rfCardRSPList.get(clickEvent.getPosition()).getCard();

            if (clickEvent.getClickType() == Comments.CLICK_CLOSE) {
                unBindCard(rfCard);
            } else if (clickEvent.getClickType() == Comments.CLICK_CONFIG) {
                configCard(rfCard);
            }
        }
    }

    public void onEventMainThread(StringEvent stringEvent) {
        // Empty messages are ignored, and the text is written only while a dialog is showing;
        // input 3 is the field addCard reads as the card id.
        if (!StringUtils.isEmpty(stringEvent.getMsg())) {
            if (dialog != null && dialog.isShowing()) {
                dialog.setInput3(stringEvent.getMsg());
            }
        }
    }

    private void getData() {
        // GET of the card list; the response goes to dataHandler.
        String url = serverAddress + "/rf/card/lst";
        new HttpConnectionUtil(dataHandler, headers).get(url);
    }

    /**
     * Handles the list request: error and exception only dismiss the loading dialog and toast;
     * failed shows the server's message; succeeded replaces the list contents.
     */
    private HttpHandler dataHandler = new HttpHandler(this, true) {

        @Override
        protected void error() {
            super.error();

            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(context, "获取数据失败");
        }

        @Override
        protected void exception() {
            super.exception();

            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(context, "获取数据失败");
        }

        @Override
        protected void failed(String result) {
            super.failed(result);

            LoadingDialogUtil.dismiss();

            // On failure only the msg field is used, so the body is read as a RESTResult with
            // RfCard data just to get at it.
            RESTResult<RfCard> restResult = JsonUtil.toObject(result,
                    new TypeReference<RESTResult<RfCard>>() {
                    });

            if (restResult != null) {
                TipsToastUtil.error(context, restResult.getMsg());
            }
        }

        @Override
        protected void succeeded(String result) {
            super.succeeded(result);

            LoadingDialogUtil.dismiss();

            RESTResult<List<RfCardRSP>> restResult = JsonUtil.toObject(result,
                    new TypeReference<RESTResult<List<RfCardRSP>>>() {
                    });

            // A null parse result or null data leaves both the list and the view visibility as
            // they were.
            if (restResult != null && restResult.getData() != null) {
                List<RfCardRSP> rspList = restResult.getData();

                // An empty response switches to the placeholder image and text.
                if (rspList.size() <= 0) {
                    aselv.setVisibility(View.GONE);
                    ivNoCard.setVisibility(View.VISIBLE);
                    tvNoCard.setVisibility(View.VISIBLE);
                } else {
                    aselv.setVisibility(View.VISIBLE);
                    ivNoCard.setVisibility(View.GONE);
                    tvNoCard.setVisibility(View.GONE);
                    // Clear-then-addAll keeps the same list object that cardAdapter holds, instead
                    // of handing it a new one.
                    rfCardRSPList.clear();
                    rfCardRSPList.addAll(rspList);
                    // The refresh is posted through handler, whose noti case calls
                    // notifyDataSetChanged.
                    handler.sendEmptyMessage(noti);
                }
            }
        }
    };

    /**
     * Builds a type-1 dialog that edits the holder name (input 1) and spending limit (input 2); on
     * confirm the values are checked and sent via configToServer.
     */
    private void configCard(final RfCard rfCard) {
        dialog = new InputDialog(context).builder();
        dialog.setTitle("设置卡片资料")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = dialog.getInput1();
                        String limit = dialog.getInput2();

                        if (StringUtils.isEmpty(name)) {
                            TipsToastUtil.error(context, "* 持卡人名称不能为空");
                        } else if (StringUtils.isEmpty(limit) || !TextUtil.isDouble(limit)) {
                            TipsToastUtil.error(context, "* 卡片消费限额格式不正确");
                        } else {
                            configToServer(rfCard.getId(), name, Double.valueOf(limit));
                        }
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Type 1 is used with inputs 1 and 2 here; addCard uses type 2 with inputs 3 and 4.
        dialog.setType(1);

        if (rfCard.getHolder() != null && rfCard.getHolder().getName() != null) {
            dialog.setInput1(rfCard.getHolder().getName());
        }

        // A card without a limit is shown with "0" in the limit field rather than left blank.
        if (!StringUtils.isEmpty(rfCard.getLimit())) {
            dialog.setInput2(String.valueOf(rfCard.getLimit()));
        } else {
            dialog.setInput2("0");
        }

        dialog.show();

        // show the soft keyboard once the dialog is laid out
        Message message = handler.obtainMessage(101);
        handler.sendMessageDelayed(message, 150);
    }

    @OnClick(R.id.tv_add)
    void addCard() {
        dialog = new InputDialog(context).builder();
        dialog.setTitle("添加新的卡片到账户")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String cid = dialog.getInput3();
                        String name = dialog.getInput4();

                        // Only the card id is required; the name from input 4 is sent even when
                        // empty.
                        if (StringUtils.isEmpty(cid)) {
                            TipsToastUtil.error(context, "* 卡号不能为空");
                        } else {
                            addToServer(cid, name);
                        }
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setScanButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CaptureActivity with TYPE_SCAN_CARD and a title in the extras; the add
                // dialog itself is not touched here.
                Bundle bundle = new Bundle();
                bundle.putInt("type", Comments.TYPE_SCAN_CARD);
                bundle.putString("title", "扫描二维码");
                Intent intent = new Intent(CardActivity.this, CaptureActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        dialog.setType(2);
        dialog.show();

        Message message = handler.obtainMessage(101);
        handler.sendMessageDelayed(message, 150);
    }

    private void unBindCard(final RfCard rfCard) {
        // The confirmation text embeds the card's id so the user sees which card will be unbound.
        String msg = "是否注销卡号为[" + rfCard.getId() + "]的卡?" + "注销后该卡片不可消费但不影响账户余额。";
        new IosAlertDialog(context).builder()
                .setTitle("是否确定注销卡片")
                .setMsg(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming only starts the DELETE request; the list is changed later, in
                        // unBindHandler, once the server replies.
                        unBindToServer(rfCard.getId());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void configToServer(String cid, String name, Double limit) {
        // Sends a partial RfCard carrying just the id, limit and holder name, as JSON in a PUT to
        // /rf/card/upt.
        RfCard rfCard = new RfCard();

        rfCard.setId(cid);
        rfCard.setLimit(limit);
        rfCard.setHolder(new Account());
        rfCard.getHolder().setName(name);

        String url = serverAddress + "/rf/card/upt";
        new HttpConnectionUtil(configHandler, headers).put(url, JsonUtil.toJson(rfCard));
    }

    /**
     * On success the matching card in the local list is edited in place rather than reloading the
     * whole list.
     */
    private HttpHandler configHandler = new HttpHandler(this, true) {
        @Override
        protected void error() {
            super.error();

            TipsToastUtil.error(context, "修改失败");
        }

        @Override
        protected void exception() {
            super.exception();

            TipsToastUtil.error(context, "修改失败");
        }

        @Override
        protected void failed(String result) {
            super.failed(result);

            LoadingDialogUtil.dismiss();
            RESTResult<RfCard> resultRESTResult = JsonUtil.toObject(result,
                    new TypeReference<RESTResult<RfCard>>() {});
            if (resultRESTResult != null) {
                TipsToastUtil.error(context, resultRESTResult.getMsg());
            }
        }

        @Override
        protected void succeeded(String result) {
            super.succeeded(result);

            RESTResult<RfCard> resultRESTResult = JsonUtil.toObject(result,
                    new TypeReference<RESTResult<RfCard>>() {});

            // The success toast comes before the result is checked, so it appears even when the
            // body carries no card data.
            TipsToastUtil.smile(context, "卡片资料已修改");

            if (resultRESTResult != null && !StringUtils.isEmpty(resultRESTResult.getData())) {
                RfCard newRfCard = resultRESTResult.getData();

                // Matches by card id, and every matching entry is updated. A missing holder is
                // created first, so the name can be set without a null holder.
                for (RfCardRSP rfCardRSP : rfCardRSPList) {
                    if (rfCardRSP.getCard().getId().equals(newRfCard.getId())) {
                        if (rfCardRSP.getCard().getHolder() == null) {
                            rfCardRSP.getCard().setHolder(new Account());
                        }
                        rfCardRSP.getCard().getHolder().setName(newRfCard.getHolder().getName());
                        rfCardRSP.getCard().setLimit(newRfCard.getLimit());
                    }
                }
                // Sent only when the response held a card; otherwise the list view is left
                // unrefreshed.
                handler.sendEmptyMessage(noti);
            }
        }
    };

    private void addToServer(String cid, String name) {
        // POSTs the card id and holder name as a bind request; the reply is handled by addHandler.
        RfCardBindREQ rfCardBindREQ = new RfCardBindREQ();
        rfCardBindREQ.setCid(cid);
        rfCardBindREQ.setHolder(new Account());
        rfCardBindREQ.getHolder().setName(name);

        String url = serverAddress + "/rf/card/bind";
        new HttpConnectionUtil(addHandler, headers).post(url, JsonUtil.toJson(rfCardBindREQ));
    }

    private HttpHandler addHandler = new HttpHandler(this, true) {
        @Override
        protected void error() {
            super.error();
            TipsToastUtil.error(context, "绑定失败");
        }

        @Override
        protected void exception() {
            super.exception();
            TipsToastUtil.error(context, "绑定失败");
        }

        @Override
        protected void failed(String result) {
            super.failed(result);

            LoadingDialogUtil.dismiss();

            RESTResult<RfCard> resultRESTResult = JsonUtil.toObject(result,
                    new TypeReference<RESTResult<RfCard>>() {
                    });

            if (resultRESTResult != null) {
                TipsToastUtil.error(context, resultRESTResult.getMsg());
            }
        }

        @Override
        protected void succeeded(String result) {
            super.succeeded(result);

            RESTResult<RfCard> resultRESTResult = JsonUtil.toObject(result,
                    new TypeReference<RESTResult<RfCard>>() {
                    });

            TipsToastUtil.smile(context, "已成功绑定卡片");

            // Reloads the whole list instead of inserting the new card locally. No loading dialog
            // is shown for this reload, since getData does not show one itself.
            getData();
        }
    };

    private void unBindToServer(String cid) {
        // The card id goes into the query string of a DELETE request; the reply is handled by
        // unBindHandler.
        String url = serverAddress + "/rf/card/unbind?id=" + cid;
        new HttpConnectionUtil(unBindHandler, headers).delete(url);
    }

    private HttpHandler unBindHandler = new HttpHandler(this, true) {
        @Override
        protected void error() {
            super.error();
            TipsToastUtil.error(context, "解绑失败");
        }

        @Override
        protected void exception() {
            super.exception();
            TipsToastUtil.error(context, "解绑失败");
        }

        @Override
        protected void failed(String result) {
            super.failed(result);

            LoadingDialogUtil.dismiss();
            RESTResult<String> resultRESTResult = JsonUtil.toObject(result,
                    new TypeReference<RESTResult<String>>() {
                    });

            if (resultRESTResult != null) {
                TipsToastUtil.error(context, resultRESTResult.getMsg());
            }
        }

        @Override
        protected void succeeded(String result) {
            super.succeeded(result);

            RESTResult<String> resultRESTResult = JsonUtil.toObject(result,
                    new TypeReference<RESTResult<String>>() {
                    });

            TipsToastUtil.smile(context, "解绑成功");

            // The server's data is the id of the unbound card. Removal goes through the iterator,
            // since removing from the list inside a for-each loop would throw
            // ConcurrentModificationException.
            if (resultRESTResult != null && !StringUtils.isEmpty(resultRESTResult.getData())) {
                String cid = resultRESTResult.getData();
                for (Iterator<RfCardRSP> rfCardRSPIterator = rfCardRSPList.iterator(); rfCardRSPIterator.hasNext(); ) {
                    RfCardRSP rfCardRSP = rfCardRSPIterator.next();
                    if (rfCardRSP.getCard().getId().equals(cid)) {
                        rfCardRSPIterator.remove();
                    }
                }
                // With the last card gone, the placeholder shows as after an empty load.
                if (rfCardRSPList.isEmpty()) {
                    aselv.setVisibility(View.GONE);
                    ivNoCard.setVisibility(View.VISIBLE);
                    tvNoCard.setVisibility(View.VISIBLE);
                }
                // Refreshes the adapter whether or not a card was actually removed, as long as an
                // id came back.
                handler.sendEmptyMessage(noti);
            }
        }
    };

    /**
     * A final int with a constant initialiser is a compile-time constant, which is what lets it
     * serve as a case label in handleMessage.
     */
    private final int noti = 1;

    /**
     * The no-argument Handler uses the Looper of the thread that constructs the activity, the main
     * thread, so adapter refreshes and keyboard calls run there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case noti:
                    if (cardAdapter != null) {
                        cardAdapter.notifyDataSetChanged();
                    }
                    break;

                // Sent with a 150 ms delay by configCard and addCard; the null check covers the
                // case where no dialog has been built.
                case 101: {
                    if (dialog != null) {
                        dialog.showSoftInput();
                    }
                    break;
                }
            }
        }
    };
}
