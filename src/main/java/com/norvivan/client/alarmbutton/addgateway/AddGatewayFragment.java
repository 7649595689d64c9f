/*
 * Scans for Bluetooth LE devices while the screen is resumed and keeps one row per MAC address in
 * mGateways, the list the adapter shows, so each change is followed by the matching notify call.
 * Results arrive on the main thread and are filtered by checkIfDeviceNorviVan, which walks the raw
 * advertising record with parseUuids. A tap hands the chosen ScanResult to the presenter, which
 * later calls close. Scanning starts in onResume and stops in onPause, and a refused start retries
 * itself through onScanError.
 */
package com.norvivan.client.alarmbutton.addgateway;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvivan.client.alarmbutton.R;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.main.NetworkFragment;
import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.exceptions.BleScanException;
import com.polidea.rxandroidble.scan.ScanResult;
import com.polidea.rxandroidble.scan.ScanSettings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Lists the NorviVan gateways in Bluetooth range; tapping a row's add button stores the gateway
 * and closes the screen. A gateway advertises its Wi-Fi SSID as its name and one service UUID in
 * the gateway base 42696953-6166-6100-xxxx-xxxxxxxxxxxx whose last 12 digits carry its IP address
 * as four 3-digit numbers.
 */
public class AddGatewayFragment extends NetworkFragment implements AddGatewayAdapter.OnClickListener {
    private static final String TAG = AddGatewayFragment.class.getName();

    /**
     * The first 64 bits of every NorviVan gateway service UUID ("BiiSafa" in ASCII).
     */
    private static final long GATEWAY_UUID_MSB = 0x4269695361666100L;

    /**
     * Bluetooth advertising data types for the incomplete and complete lists of 16-, 32- and
     * 128-bit service UUIDs.
     */
    private static final int AD_TYPE_UUID16_INCOMPLETE = 0x02;
    private static final int AD_TYPE_UUID16_COMPLETE = 0x03;
    private static final int AD_TYPE_UUID32_INCOMPLETE = 0x04;
    private static final int AD_TYPE_UUID32_COMPLETE = 0x05;
    private static final int AD_TYPE_UUID128_INCOMPLETE = 0x06;
    private static final int AD_TYPE_UUID128_COMPLETE = 0x07;
    /**
     * Tail of the Bluetooth base UUID; a short UUID fills the first eight hex digits in front of
     * it.
     */
    private static final String BASE_UUID_SUFFIX = "-0000-1000-8000-00805f9b34fb";

    /**
     * Only changed on the main thread, because scan results are observed there.
     */
    private final List<ScanResult> mGateways = new ArrayList<>();
    private AddGatewayAdapter mAdapter;
    private AddGatewayPresenter mPresenter;
    private Subscription mScanSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_gateway, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = new AddGatewayPresenter(this);

        // The adapter is given mGateways; onScanResult edits that list and then notifies the
        // adapter.
        mAdapter = new AddGatewayAdapter(getActivity(), mGateways);
        mAdapter.setActivity(getActivity());
        mAdapter.setOnClickListener(this);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.add_gateway_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().setActionBarTitle(1, getString(R.string.gateway_setting), false);
        // Scanning follows the visible lifetime: it starts on every resume, and onPause stops it,
        // so no scan runs while the screen is hidden.
        startScanning();
    }

    @Override
    public void onPause() {
        stopScanning();
        super.onPause();
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Scans only while Bluetooth is ready; every sighting of a gateway replaces the earlier one,
     * so a changed IP shows at once.
     */
    private void startScanning() {
        RxBleClient client = getMainActivity().getRxBleClient();
        // A scan that is not started here is not retried until the next onResume.
        if (client.getState() != RxBleClient.State.READY) {
            Log.i(TAG, "startScanning: Bluetooth not ready, state = " + client.getState());
            return;
        }
        // Low-latency mode with every match reported delivers repeated advertisements of the same
        // gateway, and this is what lets onScanResult refresh a row.
        mScanSubscription = client.scanBleDevices(new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .build())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onScanResult, this::onScanError);
    }

    /**
     * A scan the library refuses for now (it allows five starts in 30 s) starts again at the date
     * it suggests, if the screen is still shown and no scan runs by then.
     */
    private void onScanError(Throwable throwable) {
        Log.e(TAG, "scan failed", throwable);
        // Only a BleScanException that carries a retry date is retried; any other error ends
        // scanning until the next resume.
        if (throwable instanceof BleScanException && ((BleScanException) throwable).getRetryDateSuggestion() != null) {
            // The Handler uses the main looper, because errors are observed on the main thread.
            // The delay is the retry date minus now; for a date 12 s ahead that is about 12000 ms.
            new Handler().postDelayed(() -> {
                // The failed subscription has already ended, so this check passes unless onResume
                // or an earlier retry has meanwhile started a new scan.
                if (isResumed() && (mScanSubscription == null || mScanSubscription.isUnsubscribed())) {
                    startScanning();
                }
            }, ((BleScanException) throwable).getRetryDateSuggestion().getTime() - System.currentTimeMillis());
        }
    }

    private void stopScanning() {
        if (mScanSubscription != null && !mScanSubscription.isUnsubscribed()) {
            mScanSubscription.unsubscribe();
        }
        // Cleared so that a pending retry in onScanError sees no running scan.
        mScanSubscription = null;
    }

    private void onScanResult(ScanResult result) {
        if (!checkIfDeviceNorviVan(result)) {
            return;
        }
        String mac = result.getBleDevice().getMacAddress();
        // Rows are matched by MAC address: a known gateway replaces its row in place and only that
        // row is redrawn, while a new one is appended at the end.
        for (int i = 0; i < mGateways.size(); i++) {
            if (mGateways.get(i).getBleDevice().getMacAddress().equals(mac)) {
                mGateways.set(i, result);
                mAdapter.notifyItemChanged(i);
                return;
            }
        }
        mGateways.add(result);
        mAdapter.notifyItemInserted(mGateways.size() - 1);
    }

    @Override
    public void onClick(View v, int position) {
        // A stale position, e.g. -1 for a row being removed, is ignored.
        if (position >= 0 && position < mGateways.size()) {
            mPresenter.addGatewayToDatabase(mGateways.get(position));
        }
    }

    /**
     * Called once the gateway is stored; it may arrive after the screen is gone.
     */
    public void close() {
        // Scanning stops first so that no result reaches the list while the screen is leaving.
        stopScanning();
        // With no attached activity there is nothing to go back from, and the call ends here.
        if (getActivity() != null && isAdded()) {
            getActivity().onBackPressed();
        }
    }

    /**
     * A NorviVan gateway has a name and advertises a service UUID in the gateway base.
     */
    public static boolean checkIfDeviceNorviVan(ScanResult scanResult) {
        // A device with no name or no advertising record is never taken as a gateway.
        if (scanResult.getBleDevice().getName() == null || scanResult.getScanRecord() == null) {
            return false;
        }
        for (UUID uuid : parseUuids(scanResult.getScanRecord().getBytes())) {
            // Only the upper 64 bits are compared; the lower half differs per gateway and is not
            // checked.
            if (uuid.getMostSignificantBits() == GATEWAY_UUID_MSB) {
                return true;
            }
        }
        return false;
    }

    /**
     * Service UUIDs listed in raw advertising data, in the order they appear. 16- and 32-bit
     * UUIDs are expanded with the Bluetooth base UUID; all fields are little-endian.
     */
    public static List<UUID> parseUuids(byte[] scanRecord) {
        List<UUID> uuids = new ArrayList<>();
        if (scanRecord == null) {
            return uuids;
        }
        // Each advertising field is a length byte that counts the type byte and the data, then the
        // type byte, then the data.
        ByteBuffer buffer = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);
        // Fewer than three remaining bytes end the walk.
        while (buffer.remaining() > 2) {
            int length = buffer.get() & 0xff;
            // A zero length marks the zero padding after the last field, and a length running past
            // the end marks a truncated record; both end parsing and keep the UUIDs already found.
            if (length == 0 || length > buffer.remaining()) {
                break;
            }
            int type = buffer.get() & 0xff;
            int dataLength = length - 1;
            switch (type) {
                case AD_TYPE_UUID16_INCOMPLETE:
                case AD_TYPE_UUID16_COMPLETE:
                    for (; dataLength >= 2; dataLength -= 2) {
                        // Example: the field 03 03 0F 18 has length 3, type 0x03 and one 16-bit
                        // value read little-endian as 0x180f, which gives
                        // 0000180f-0000-1000-8000-00805f9b34fb.
                        uuids.add(UUID.fromString(String.format("%08x", buffer.getShort() & 0xffff) + BASE_UUID_SUFFIX));
                    }
                    break;
                case AD_TYPE_UUID32_INCOMPLETE:
                case AD_TYPE_UUID32_COMPLETE:
                    for (; dataLength >= 4; dataLength -= 4) {
                        // The mask keeps a value with its top bit set positive, so %08x prints
                        // eight digits rather than a sign-extended 64-bit number.
                        uuids.add(UUID.fromString(String.format("%08x", buffer.getInt() & 0xffffffffL) + BASE_UUID_SUFFIX));
                    }
                    break;
                case AD_TYPE_UUID128_INCOMPLETE:
                case AD_TYPE_UUID128_COMPLETE:
                    for (; dataLength >= 16; dataLength -= 16) {
                        // The 16 bytes are stored least significant first, so with the
                        // little-endian buffer the first getLong is the low half and the second is
                        // the high half.
                        long leastSignificant = buffer.getLong();
                        long mostSignificant = buffer.getLong();
                        uuids.add(new UUID(mostSignificant, leastSignificant));
                    }
                    break;
                default:
                    break;
            }
            // Skips the rest of the field (other types, or a truncated UUID list).
            buffer.position(buffer.position() + dataLength);
        }
        return uuids;
    }

    /**
     * Turns the 12 digits taken from the UUID into a dotted address, e.g. "192168001005" into
     * "192.168.1.5". Anything else is returned as it is.
     */
    public static String formatIP(String digits) {
        // Exactly twelve digits are required; null, shorter or non-numeric input is returned
        // unchanged.
        if (digits == null || !digits.matches("\\d{12}")) {
            return digits;
        }
        StringBuilder ip = new StringBuilder();
        for (int i = 0; i < 12; i += 3) {
            if (i > 0) {
                ip.append('.');
            }
            // parseInt drops the leading zeros of each group, so "010" becomes 10; a group can
            // reach 999.
            ip.append(Integer.parseInt(digits.substring(i, i + 3)));
        }
        return ip.toString();
    }
}
