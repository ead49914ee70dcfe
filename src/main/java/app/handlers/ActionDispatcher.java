package app.handlers;

import android.database.Cursor;
import android.util.Log;

import com.norvevia.app.ChatActivity;
import com.norvevia.app.MainActivity;
import com.norvevia.app.SupportChat;
import com.norvevia.app.ui.inbox.InboxFragment;
import com.norvevia.app.ui.inbox.InboxFragment$ChatsLoader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import inappmessaging.StreamInput;
import inappmessaging.StreamStage;

/**
 * Shared callback whose behaviour depends on the constructor that created it.
 */
public final class ActionDispatcher implements
    dateutils.DateFormatter.Formatter,
    androidx.lifecycle.Observer,
    synchronization.SynchronizationGuard.CriticalSection,
    persistence.SQLiteEventStore.Function,
    tasks.Continuation,
    functions.Function,
    functions.Action,
    functions.Predicate,
    inject.Deferred.DeferredHandler,
    reactive.FlowableOnSubscribe,
    inappmessaging.MetricsLoggerClient.EngagementMetricsLoggerInterface
{
    /**
     * type picks which target class this instance serves and which branch each interface method
     * runs. Every method's default branch casts target to one fixed class, so calling a method not
     * meant for this type throws ClassCastException.
     */
    public final int type;
    public final Object target;

    public ActionDispatcher(MainActivity o) {
        type = 1;
        target = o;
    }

    public ActionDispatcher(InboxFragment$ChatsLoader o) {
        type = 4;
        target = o;
    }

    public ActionDispatcher(SupportChat o) {
        type = 2;
        target = o;
    }

    public ActionDispatcher(InboxFragment o) {
        type = 3;
        target = o;
    }

    public ActionDispatcher(ChatActivity o) {
        type = 0;
        target = o;
    }

    public ActionDispatcher(cct.CctTransportBackend o) {
        type = 5;
        target = o;
    }

    public ActionDispatcher(persistence.EventStore o) {
        type = 6;
        target = o;
    }

    public ActionDispatcher(scheduling.WorkInitializer o) {
        type = 7;
        target = o;
    }

    public ActionDispatcher(Map o) {
        type = 10;
        target = o;
    }

    public ActionDispatcher(CountDownLatch o) {
        type = 12;
        target = o;
    }

    public ActionDispatcher(tasks.Task o) {
        type = 16;
        target = o;
    }

    public ActionDispatcher(tasks.TaskCompletionSource o) {
        type = 15;
        target = o;
    }

    public ActionDispatcher(crashlytics.SessionReportingCoordinator o) {
        type = 11;
        target = o;
    }

    public ActionDispatcher(StreamStage o) {
        type = 18;
        target = o;
    }

    public ActionDispatcher(inappmessaging.CampaignCacheClient cacheClient) {
        type = 13;
        target = cacheClient;
    }

    public ActionDispatcher(inappmessaging.DisplayCallbacksImpl displayCallbacks) {
        type = 14;
        target = displayCallbacks;
    }

    public ActionDispatcher(inappmessaging.AnalyticsConnectorHolder o) {
        type = 17;
        target = o;
    }
    public ActionDispatcher(triggers.ProgrammaticTriggerModule o) {
        type = 19;
        target = o;
    }

    public ActionDispatcher(transport.Transport eventTransport) {
        type = 21;
        target = eventTransport;
    }

    @Override
    public String formatDayLabel(Date date) {
        // Type 0 and type 2 give the same labels. The default branch, used by type 3, shows
        // today's dates with format style 3 instead of the word "Today".
        String dayLabel = "";
        switch (this.type) {
            case 0:
                Objects.requireNonNull((ChatActivity) target);
                if (dateutils.DateFormatter.isToday(date)) {
                    dayLabel = "Today";
                } else if (dateutils.DateFormatter.isYesterday(date)) {
                    dayLabel = "Yesterday";
                } else {
                    dayLabel = dateutils.DateFormatter.format(date, 1);
                }
                return dayLabel;

            case 2:
                Objects.requireNonNull((SupportChat) target);
                if (dateutils.DateFormatter.isToday(date)) {
                    dayLabel = "Today";
                } else {
                    if (dateutils.DateFormatter.isYesterday(date)) {
                        dayLabel = "Yesterday";
                    } else {
                        dayLabel = dateutils.DateFormatter.format(date, 1);
                    }
                }
                return dayLabel;

            default:
                Objects.requireNonNull((InboxFragment) target);
                if (dateutils.DateFormatter.isToday(date)) {
                    dayLabel = dateutils.DateFormatter.format(date, 3);
                } else {
                    if (dateutils.DateFormatter.isYesterday(date)) {
                        dayLabel = "Yesterday";
                    } else {
                        dayLabel = dateutils.DateFormatter.format(date, 1);
                    }
                }
                return dayLabel;
        }
    }

    @Override
    public Object then(tasks.Task task) {
        switch (this.type) {
            case 11: {
                crashlytics.SessionReportingCoordinator coordinator = (crashlytics.SessionReportingCoordinator) target;
                Objects.requireNonNull(coordinator);
                boolean success = task.isSuccessful();
                boolean enqueued = false;
                // Only on success are the session's files deleted, from the priority, native and
                // regular report directories. On failure the warning is logged, the files stay and
                // false is returned.
                if (success) {
                    crashlytics.ReportWithSessionId result = (crashlytics.ReportWithSessionId) task.getResult();
                    String resultName = result.getSessionId();
                    String logMessage = "Crashlytics report successfully enqueued to DataTransport: " + resultName;
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", logMessage, null);
                    }
                    reportstore.ReportPersistence reportPersistence = coordinator.reportPersistence;
                    String resultName2 = result.getSessionId();
                    reportstore.SessionFileFilter resultFile = new reportstore.SessionFileFilter(resultName2);

                    File file = reportstore.ReportPersistence.getFilesInDirectory(reportPersistence.priorityReportsDirectory, resultFile);
                    File file2 = reportstore.ReportPersistence.getFilesInDirectory(reportPersistence.nativeReportsDirectory, resultFile);
                    File file3 = reportstore.ReportPersistence.getFilesInDirectory(reportPersistence.reportsDirectory, resultFile);

                    ArrayList result2 = (ArrayList) reportstore.ReportPersistence.combineReportFiles(file, file2, file3);
                    Iterator fileIterator = result2.iterator();

                    while (fileIterator.hasNext()) {
                        File reportFile = (File) fileIterator.next();
                        reportFile.delete();
                    }

                    enqueued = true;
                } else {
                    String reportName = "Crashlytics report could not be enqueued to DataTransport";
                    Exception exception = task.getException();
                    android.util.Log.w("FirebaseCrashlytics", reportName, exception);
                }
                return enqueued;
            }

            default: {
                CountDownLatch countDownLatch = (CountDownLatch) target;
                ExecutorService executor = crashlytics.CrashlyticsUtils.EXECUTOR;
                countDownLatch.countDown();
                return null;
            }
        }
    }

    @Override
    public boolean test(Object object) {
        inappmessaging.CampaignCacheClient cacheClient = (inappmessaging.CampaignCacheClient) target;
        campaigns.FetchEligibleCampaignsResponse response = (campaigns.FetchEligibleCampaignsResponse) object;
        Objects.requireNonNull(cacheClient);
        long serverFetchLimit = response.getExpirationEpochTimestampMillis();
        long now = cacheClient.clock.now();
        File file = new File(cacheClient.application.getApplicationContext().getFilesDir(), "fiam_eligible_campaigns_cache_file");
        boolean isValid = false;
        // With a nonzero expiry the cache is valid strictly before that instant, so now equal to
        // the expiry is already stale.
        if (serverFetchLimit != 0L) {
            if (now < serverFetchLimit) {
                isValid = true;
            }
        } else {
            // No cache file yet counts as valid.
            if (!file.exists()) {
                return true;
            }
            long lastModifiedTime = file.lastModified();
            long dayOfTtl = TimeUnit.DAYS.toMillis(1L);
            // Valid for one day after the file's last write. Example: modified at 1,000,000 ms, it
            // is valid while now < 87,400,000.
            if (now < dayOfTtl + lastModifiedTime) {
                isValid = true;
            }
        }
        return isValid;
    }

    @Override
    public void onChanged(Object response) {
        switch (this.type) {
            case 1:
                ((MainActivity) target).chatList = (ArrayList) response;
                return;

            default: {
                InboxFragment$ChatsLoader loader = (InboxFragment$ChatsLoader) target;
                ArrayList chats = (ArrayList) response;
                loader.this$0.skeletonLayout.setVisibility(8);
                loader.this$0.dialogsList.setVisibility(0);
                InboxFragment fragment = loader.this$0;
                // dialogs and adapter.items get the same list instance, so a change through either
                // is seen by both.
                fragment.dialogs = chats;
                fragment.adapter.items = chats;
                fragment.adapter.notifyDataSetChanged();
                loader.this$0.adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public Object execute() {
        switch (this.type) {
            case 6:
                return ((persistence.EventStore) target).cleanUp();

            default:
                scheduling.WorkInitializer initializer = (scheduling.WorkInitializer) target;
                Iterator states = initializer.store.loadActiveContexts().iterator();

                while (states.hasNext()) {
                    runtime.TransportContext transportContext = (runtime.TransportContext) states.next();
                    initializer.scheduler.schedule(transportContext, 1);
                }
                return null;
        }
    }

    @Override
    public void subscribe(reactive.FlowableEmitter emitter) {
        Objects.requireNonNull(((triggers.ProgrammaticTriggerModule) target).triggers);
    }

    @Override
    public void sendBytes(byte[] messageBytes) {
        transport.Transport eventTransport = (transport.Transport) target;
        transport.DataEvent event = new transport.DataEvent<>(null, messageBytes, transport.Priority.DEFAULT);

        ((runtime.TransportImpl) eventTransport).schedule(event, runtime.EmptyScheduleCallback.INSTANCE);
    }

    @Override
    public void handle(inject.Provider provider) {
        inappmessaging.AnalyticsConnectorHolder holder = (inappmessaging.AnalyticsConnectorHolder) target;
        Objects.requireNonNull(holder);
        holder.connector = provider.get();
    }

    @Override
    public void run() {
        inappmessaging.DisplayCallbacksImpl displayCallbacks = (inappmessaging.DisplayCallbacksImpl) target;
        inappmessaging.MetricsLoggerClient loggerClient = displayCallbacks.metricsLoggerClient;
        model.InAppMessage message = displayCallbacks.inAppMessage;
        Objects.requireNonNull(loggerClient);

        if (!message.campaignMetadata.isTestMessage) {
            loggerClient.installations.getId().addOnSuccessListener(new callbacks.PairCallback(loggerClient, message));

            // An impression counts as a conversion when the message has no valid action to click.
            // A card needs both actions invalid. Unknown message types log an error and count as
            // no conversion.
            boolean isConversion = false;
            model.Action action;
            switch (message.messageType) {
                case CARD: {
                    model.CardMessage card = (model.CardMessage) message;
                    boolean primaryInvalid = !loggerClient.isValidAction(card.primaryAction);
                    boolean secondaryInvalid = !loggerClient.isValidAction(card.secondaryAction);
                    if (primaryInvalid && secondaryInvalid) {
                        isConversion = true;
                    }
                    break;
                }
                case MODAL:
                    action = ((model.ModalMessage) message).action;
                    isConversion = !loggerClient.isValidAction(action);
                    break;
                case BANNER:
                    action = ((model.BannerMessage) message).action;
                    isConversion = !loggerClient.isValidAction(action);
                    break;
                case IMAGE_ONLY:
                    action = ((model.ImageOnlyMessage) message).action;
                    isConversion = !loggerClient.isValidAction(action);
                    break;
                default:
                    Log.e("FIAM.Headless", "Unable to determine if impression should be counted as conversion.");
                    break;
            }

            loggerClient.logEventAsync(message, "fiam_impression", isConversion);
        }

        // Each listener gets its own task on the shared callback executor, so listeners run off
        // this thread and in no set order.
        Iterator flows = loggerClient.listenerManager.impressionListeners.values().iterator();
        while (flows.hasNext()) {
            inappmessaging.DeveloperListenerManager.ImpressionListenerHolder flow =
                    (inappmessaging.DeveloperListenerManager.ImpressionListenerHolder) flows.next();
            ThreadPoolExecutor executor = inappmessaging.DeveloperListenerManager.CALLBACK_EXECUTOR;
            Objects.requireNonNull(flow);
            executor.execute(new callbacks.ListenerCallback(flow, message));
        }
    }

    @Override
    public Object apply(Object obj) {
        try {
            switch (this.type) {
                case 5: {
                    cct.CctTransportBackend backendService = (cct.CctTransportBackend) target;
                    cct.CctTransportBackend.HttpRequest request = (cct.CctTransportBackend.HttpRequest) obj;
                    Objects.requireNonNull(backendService);
                    logging.Logging.debugFormat("CctTransportBackend", "Making request to: %s", request.url);
                    HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(backendService.readTimeout);
                    connection.setDoOutput(true);
                    // Redirects are not followed here. They come back as responses below, so the
                    // caller decides where to resend.
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.0.0"));
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.apiKey;
                    if (apiKey != null) {
                        connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    try {
                        OutputStream outputStream = connection.getOutputStream();
                        try {
                            // The gzip stream must be closed before the output stream so the
                            // compressed body is finished. Close failures are added as suppressed
                            // to the first error.
                            GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream);
                            try {
                                encoders.DataEncoder encoder = backendService.dataEncoder;
                                cctmodel.BatchedLogRequest payload = request.requestBody;
                                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipStream));
                                ((jsonencoders.JsonDataEncoder) encoder).encode(payload, writer);
                            } catch (Throwable th5) {
                                try {
                                    gzipStream.close();
                                } catch (Throwable th6) {
                                    th5.addSuppressed(th6);
                                }
                                throw th5;
                            }
                            gzipStream.close();
                        } catch (Throwable th) {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                            }
                            throw th;
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (ConnectException | UnknownHostException e) {
                        IOException ioException = e;
                        logging.Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", ioException);
                        return new cct.CctTransportBackend.HttpResponse(500, null, 0L);
                    } catch (encoders.EncodingException | IOException e) {
                        Exception exception = e;
                        logging.Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", exception);
                        return new cct.CctTransportBackend.HttpResponse(400, null, 0L);
                    }
                    // Failures from here on are not mapped to a status. They propagate through the
                    // outer catch.
                    int responseCode = connection.getResponseCode();
                    logging.Logging.debug("CctTransportBackend", "Status Code: " + responseCode);
                    logging.Logging.debug("CctTransportBackend", "Content-Type: " + connection.getHeaderField("Content-Type"));
                    logging.Logging.debug("CctTransportBackend", "Content-Encoding: " + connection.getHeaderField("Content-Encoding"));
                    // 301, 302 and 307 return the Location header as the redirect URL with no wait
                    // time.
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        String redirectUrl = connection.getHeaderField("Location");
                        return new cct.CctTransportBackend.HttpResponse(responseCode, new URL(redirectUrl), 0L);
                    }
                    // Any other non-200 status returns without reading the body, with a wait of 0.
                    if (responseCode != 200) {
                        return new cct.CctTransportBackend.HttpResponse(responseCode, null, 0L);
                    }
                    cct.CctTransportBackend.HttpResponse result;
                    try (InputStream inputStream = connection.getInputStream()) {
                        InputStream stream = inputStream;
                        // The body is gunzipped only when the server says so in Content-Encoding.
                        if ("gzip".equals(connection.getHeaderField("Content-Encoding"))) {
                            stream = new GZIPInputStream(inputStream);
                        }
                        try {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                            long nextRequestWaitMillis =
                                    ((cctmodel.LogResponseValue) cctmodel.LogResponse.fromJson(reader)).nextRequestWaitMillis;
                            result = new cct.CctTransportBackend.HttpResponse(responseCode, null, nextRequestWaitMillis);
                        } catch (Throwable th) {
                            if (stream != null) {
                                try {
                                    stream.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                            }
                            throw th;
                        }
                        if (stream != null) {
                            stream.close();
                        }
                    }
                    return result;
                }

                case 10: {
                    // Groups cursor rows by event id. Column 0 is the id; columns 1 and 2 fill one
                    // Metadata entry.
                    Map map = (Map) target;
                    Cursor cursor = (Cursor) obj;
                    transport.Encoding encoding = persistence.SQLiteEventStore.PROTOBUF_ENCODING;
                    while (cursor.moveToNext()) {
                        long eventId = cursor.getLong(0);
                        // eventId is boxed to Long here, so the map must be keyed by Long for
                        // lookups to hit.
                        Set hashSet = (Set) map.get(eventId);
                        if (hashSet == null) {
                            hashSet = new HashSet<>();
                            map.put(eventId, hashSet);
                        }
                        hashSet.add(new persistence.SQLiteEventStore.Metadata(cursor.getString(1), cursor.getString(2), null));
                    }
                    return null;
                }

                case 15: {
                    tasks.TaskCompletionSource completionSource = (tasks.TaskCompletionSource) target;
                    Throwable thrown = (Throwable) obj;
                    // Non-Exception throwables are wrapped so the task always fails with an
                    // Exception.
                    if (thrown instanceof Exception) {
                        Exception exception = (Exception) thrown;
                        completionSource.task.setException(exception);
                    } else {
                        RuntimeException exception = new RuntimeException(thrown);
                        completionSource.task.setException(exception);
                    }
                    return lang.Unit.INSTANCE;
                }

                default: {
                    // Type 18: loads the input, then chains the callback with this stage and the
                    // same input.
                    StreamStage stage = (StreamStage) target;
                    StreamInput input = (StreamInput) obj;
                    return stage.source.load(input).andThen(new callbacks.PairCallback(stage, input));
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
