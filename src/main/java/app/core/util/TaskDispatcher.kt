/*
 * Bundles a dozen unrelated jobs behind one class: an AES-GCM storage cipher whose key is wrapped
 * and kept in shared preferences, secure-storage migration callbacks, AEAD and HMAC parameter
 * builders, serialization registry maps, an emoji-metadata index, camera capture-node setup and
 * teardown, coroutine state loading, and notification, push-payload and messaging helpers. Each
 * constructor sets `_type` and fills the four untyped slots with the objects one feature needs.
 * Every method then casts those slots to the types that feature's constructor stored. A method
 * called on an instance built by another constructor fails with a ClassCastException or works on
 * nulls. Builder-style instances fill their slots through the setters first; the build methods
 * read and check them afterwards.
 */
package app.core.util

import ai.beldalio.app.MainActivity

import aead.AeadVariant
import aead.AesCtrHmacKey
import aead.AesCtrHmacParameters
import aead.AesGcmParameters
import aead.AesGcmSivParameters

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.ImageFormat
import android.graphics.Typeface
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.text.SpannableString
import android.text.style.LocaleSpan
import android.text.style.TtsSpan
import android.text.style.URLSpan
import android.util.Base64
import android.util.Log
import android.util.Size

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import androidx.camera.core.internal.compat.quirk.LowMemoryQuirk

import app.scan.ImageAvailableListener
import app.scan.ImageConsumer
import app.scan.ImageReaderWrapper
import app.scan.ReaderCallback
import app.scan.SafeCloseReader
import app.scan.SizedSurface

import atomics.Counter
import backends.BackendRegistry
import builders.ConfigBuilder
import callbacks.Relay

import camera.CaptureConfig
import camera.FormatKeys
import camera.ImageSource
import camera.QuirkSet
import camera.UseCaseKeys

import cameraflow.AvailabilityProducer

import camerax.CameraRepository

import capture.CaptureQuirks
import capture.CaptureSpec
import capture.ImageHandler
import capture.ReaderCloser
import capture.Step

import channels.MessageCodec
import channels.MessageHandler
import channels.MessageReply
import channels.Messenger
import channels.PlatformChannel
import channels.ReplyAdapter

import com.it_nomads.fluttersecurestorage.ciphers.StorageCipher
import com.it_nomads.fluttersecurestorage.ciphers.StorageCipherFactory

import common.Bridge
import common.StringHelper

import completion.CompletionCallback

import coordination.ConfigFactory
import coordination.Coordinator
import coordination.OptionApplier

import edges.Edge

import executors.ExecutorWrapper
import executors.QueueExecutor

import flatbuf.MetadataList
import flows.ProducerFlow
import futures.FutureChain
import guard.Results

import helpers.CameraExecutors
import helpers.ImageReaders
import helpers.MainThread
import helpers.MigrationBackup
import helpers.Preconditions
import helpers.ReaderListeners

import inject.ValueProvider

import io.flutter.embedding.engine.FlutterJNI
import io.flutter.view.LocaleStringAttribute
import io.flutter.view.StringAttribute

import java.io.File
import java.io.Serializable
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Locale
import java.util.Objects
import java.util.concurrent.Executor

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex

import mac.HashType
import mac.HmacParameters
import mac.HmacVariant

import notifications.ChannelSetup

import options.IoKeys
import options.TargetKeys

import org.json.JSONObject

import persist.CompletionHook
import persist.InitAction
import persist.MessageConsumer
import persist.PersistentStore
import persist.StoreState

import persistence.EventStore
import pipeline.NodeState
import prefs.MarkerStore
import provision.Factory
import quirks.DeviceQuirks

import scheduling.EventDispatcher
import scheduling.WorkScheduler

import securestore.MigrationSession
import securestore.SecureStorage
import securestore.StorageCallback
import securestore.StorageOptions

import secrets.Bytes
import secrets.SecretBytes

import serial.KeyParser
import serial.KeySerialization
import serial.KeySerializer
import serial.OutputPrefix
import serial.ParametersParser
import serial.ParametersSerialization
import serial.ParametersSerializer
import serial.ParserIndex
import serial.SerializationRegistry
import serial.SerializerIndex

import tasks.TaskQueue
import threading.CameraThreads

import wrappers.Descriptor
import wrappers.ReaderAdapter

/**
 * Shared holder for several features; [_type] selects which behaviour a member uses
 * and what the four slots hold.
 */
class TaskDispatcher : Factory, StorageCallback, StorageCipher {

    /**
     * Fixed by the constructor. setAesKeySize, onSuccess and onError branch on it: 7, 17 and 18
     * have their own branches, and every other value takes the else branch.
     */
    @JvmField
    val _type: Int

    /**
     * First slot. Each constructor decides its meaning: a preferences name, an activity, a key
     * size, a Mutex, a registry map and so on.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second slot. Its meaning depends on the constructor, for example the data Cipher for type 13
     * or the IV size for the parameter builders.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Third slot. Its meaning depends on the constructor, for example the SecureRandom for type 13
     * or the tag size for the AEAD builders.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Fourth slot. Its meaning depends on the constructor, for example the AES key spec for type
     * 13 or the variant for the AEAD builders.
     */
    @JvmField
    var quaternary: Any? = null

    /**
     * Leaves all four slots null, so a builder-style instance must get its values from
     * setAesKeySize, setIvSize, setDefaultIvSize, setDefaultTagSize or direct field writes before
     * a build method runs.
     */
    constructor(type: Int, flag: Boolean) {
        _type = type
    }

    /**
     * Puts the four values into the slots in argument order, with no checks.
     */
    constructor(initialVal: Any?, state1: Any?, state2: Any?, state3: Any?, type: Int) {
        _type = type
        primary = initialVal
        secondary = state1
        tertiary = state2
        quaternary = state3
    }

    /**
     * Fills the same slots as the constructor above, but takes the fourth slot's value first; the
     * trailing Boolean only keeps the two signatures from clashing.
     */
    constructor(state3: Any?, initialVal: Any?, state1: Any?, state2: Any?, type: Int, swapped: Boolean) {
        _type = type
        quaternary = state3
        primary = initialVal
        secondary = state1
        tertiary = state2
    }

    /**
     * Type 21. The scope goes in the first slot, the message consumer in the second, an unbounded
     * channel in the third and a counter starting at 1 in the fourth.
     */
    constructor(scope: CoroutineScope, onComplete: CompletionCallback?, consumeMessage: MessageConsumer?) {
        _type = 21
        primary = scope
        secondary = consumeMessage
        // Int.MAX_VALUE is the unlimited channel capacity, so sends to this channel never suspend
        // for lack of space.
        tertiary = Channel<Any?>(Int.MAX_VALUE)
        quaternary = Counter(1)
        // A scope whose context has no Job yields null here, and then no completion hook is
        // registered.
        val handle = scope.coroutineContext[Job]
        if (handle != null) {
            // The hook gets this instance, whose slots are all set by now, so it can reach the
            // channel and counter when the job finishes.
            handle.invokeOnCompletion(CompletionHook(onComplete, this))
        }
    }

    @Throws(
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Type 13 storage cipher. It loads the AES data key by unwrapping the stored copy, or creates
     * and stores a new one. Slots end up as preferences name, data Cipher, SecureRandom and key
     * spec, and encrypt, decrypt and deleteKey read them.
     */
    constructor(context: Context, cipher: Cipher?, options: StorageOptions) {
        _type = 13
        val preferencesName = options.preferencesName()
        primary = preferencesName
        val random = SecureRandom()
        tertiary = random
        val sharedPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
        // Null on first use of this preferences file. That choice also decides whether the key
        // cipher below is opened to decrypt or to encrypt.
        val wrappedKeyString = sharedPreferences.getString("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", null)
        // Without a cipher from the caller, the key-store key of these options unwraps or wraps the key.
        val keyCipher = cipher ?: StorageCipherFactory.keyCipher(context, options)
            .getCipher(context, if (wrappedKeyString != null) Cipher.DECRYPT_MODE else Cipher.ENCRYPT_MODE)
        val spec: SecretKeySpec
        if (wrappedKeyString != null) {
            // Unwraps the stored key. A key-store key that no longer matches makes doFinal throw,
            // and the constructor fails.
            val keyBytes = keyCipher.doFinal(Base64.decode(wrappedKeyString, Base64.DEFAULT))
            spec = SecretKeySpec(keyBytes, "AES")
        } else {
            // A 32-byte key, so the data cipher uses AES-256.
            val keyBytes = ByteArray(32)
            random.nextBytes(keyBytes)
            spec = SecretKeySpec(keyBytes, "AES")
            // Only the wrapped form is saved; the raw key bytes stay in memory inside the spec.
            val wrappedKey = keyCipher.doFinal(keyBytes)
            val editor = sharedPreferences.edit()
            editor.putString(
                "BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK",
                Base64.encodeToString(wrappedKey, Base64.DEFAULT)
            )
            // apply() writes in the background, so the new key is used in memory at once, before
            // the write has reached disk.
            editor.apply()
        }
        quaternary = spec
        // A separate Cipher is used for data, so the state of keyCipher, which only wraps the key,
        // is never touched by encrypt() or decrypt().
        secondary = Cipher.getInstance("AES/GCM/NoPadding")
    }

    /**
     * Type 11. The activity is used by the notification methods (areNotificationsEnabled,
     * createNotificationChannels, requestNotificationPermission) and by extractPushPayload's
     * channel slot.
     */
    constructor(activity: MainActivity) {
        _type = 11
        primary = activity
    }

    /**
     * Type 14 gets a set and two Step objects. Every other type gets four empty maps, the same
     * layout as the registry copy below, so the register methods work on such instances too.
     */
    constructor(type: Int) {
        _type = type
        when (type) {
            14 -> {
                val first = Step(28)
                val second = Step(27)
                primary = HashSet<Any?>()
                secondary = first
                tertiary = second
            }
            else -> {
                primary = HashMap<Any?, Any?>()
                secondary = HashMap<Any?, Any?>()
                tertiary = HashMap<Any?, Any?>()
                quaternary = HashMap<Any?, Any?>()
            }
        }
    }

    /**
     * Type 10. The registry's four maps are copied, so later register calls change only these
     * copies. The slot order is key serializers, key parsers, parameters serializers, parameters
     * parsers.
     */
    constructor(registry: SerializationRegistry) {
        _type = 10
        primary = HashMap(registry.keySerializers)
        secondary = HashMap(registry.keyParsers)
        tertiary = HashMap(registry.parametersSerializers)
        quaternary = HashMap(registry.parametersParsers)
    }

    /**
     * Type 1. The four camera collaborators are stored in argument order and are not used by any
     * method here.
     */
    constructor(
        cameraRepository: CameraRepository,
        cameraCoordinator: Coordinator,
        useCaseConfigFactory: ConfigFactory,
        streamSpecsCalculator: Bridge
    ) {
        _type = 1
        primary = cameraRepository
        secondary = cameraCoordinator
        tertiary = useCaseConfigFactory
        quaternary = streamSpecsCalculator
    }

    /** Indexes every metadata entry of the list by its codepoints. */
    constructor(typeface: Typeface?, metadataList: MetadataList) {
        _type = 0
        quaternary = typeface
        primary = metadataList
        tertiary = MetadataNode(1024)
        // FlatBuffers layout: a table field offset of 0 means the field is absent. Otherwise the
        // field holds a relative offset to a vector whose first int is its length.
        val listOffset = metadataList.offset(6)
        val count: Int
        if (listOffset != 0) {
            val vectorPosition = listOffset + metadataList.position
            val vectorStart = (metadataList.buffer as ByteBuffer).getInt(vectorPosition) + vectorPosition
            count = (metadataList.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            count = 0
        }
        // Each entry gets two chars because one code point needs at most two UTF-16 units. For
        // example, 3 entries give a 6-char array, and entry 1 writes at index 2.
        secondary = CharArray(count * 2)
        val entriesOffset = metadataList.offset(6)
        val total: Int
        if (entriesOffset != 0) {
            val vectorPosition = entriesOffset + metadataList.position
            val vectorStart = (metadataList.buffer as ByteBuffer).getInt(vectorPosition) + vectorPosition
            total = (metadataList.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            total = 0
        }
        for (index in 0 until total) {
            val entry = MetadataEntry(this, index)
            val item = entry.item()
            val idOffset = item.offset(4)
            // A code point from the basic plane fills one char and leaves the second at its zero
            // default. A supplementary code point fills both. A missing id writes code point 0.
            Character.toChars(
                if (idOffset != 0) (item.buffer as ByteBuffer).getInt(idOffset + item.position) else 0,
                secondary as CharArray,
                index * 2
            )
            val codepointItem = entry.item()
            val codepointsOffset = codepointItem.offset(16)
            val codepointCount: Int
            if (codepointsOffset != 0) {
                val vectorPosition = codepointsOffset + codepointItem.position
                val vectorStart = (codepointItem.buffer as ByteBuffer).getInt(vectorPosition) + vectorPosition
                codepointCount = (codepointItem.buffer as ByteBuffer).getInt(vectorStart)
            } else {
                codepointCount = 0
            }
            // The length and codepointCount reads use the same field, so this check ensures length
            // - 1 below is at least 0.
            Preconditions.checkArgument("invalid metadata codepoint length", codepointCount > 0)
            val node = tertiary as MetadataNode
            val lengthItem = entry.item()
            val lengthOffset = lengthItem.offset(16)
            val length: Int
            if (lengthOffset != 0) {
                val vectorPosition = lengthOffset + lengthItem.position
                val vectorStart = (lengthItem.buffer as ByteBuffer).getInt(vectorPosition) + vectorPosition
                length = (lengthItem.buffer as ByteBuffer).getInt(vectorStart)
            } else {
                length = 0
            }
            // Inserts the entry under its code-point sequence, over positions 0 through length -
            // 1.
            node.put(entry, 0, length - 1)
        }
    }

    /**
     * Type 4 capture node; it must be built on the main thread. Slots become config, NodeState,
     * quirks and CaptureSpec. It creates the image readers and surfaces and wires their listeners
     * into the node.
     */
    constructor(config: CaptureConfig, size: Size, characteristics: CameraCharacteristics?, useAdapter: Boolean) {
        _type = 4
        MainThread.check()
        primary = config
        // Without an unpacker the config cannot be applied, so construction stops with an error
        // naming the target, or the config's string form if no name is set.
        val unpacker = config.retrieve(UseCaseKeys.OPTION_UNPACKER, null) as OptionApplier?
        if (unpacker == null) {
            val fallbackName = config.toString()
            val message = "Implementation is missing option unpacker for " +
                (config.retrieve(TargetKeys.TARGET_NAME, fallbackName) as String?)
            throw IllegalStateException(message)
        }
        val builder = ConfigBuilder(2)
        unpacker.apply(config, builder)
        builder.build()
        val node = NodeState(7, false)
        secondary = node
        val defaultExecutor: QueueExecutor = CameraExecutors.background()
        // The executor defaults to the background executor when the config sets none. The null
        // check is for a config that maps the key to null explicitly.
        val executor = config.retrieve(IoKeys.EXECUTOR, defaultExecutor) as Executor?
        Objects.requireNonNull(executor)
        val quirkSet: QuirkSet = DeviceQuirks.ALL
        val captureQuirks = CaptureQuirks()
        if (DeviceQuirks.ALL.get(LowMemoryQuirk::class.java) != null) {
            ExecutorWrapper(executor)
        }
        captureQuirks.quirks = quirkSet
        captureQuirks.hasIncorrectJpegMetadata = quirkSet.contains(IncorrectJpegMetadataQuirk::class.java)
        tertiary = captureQuirks
        val formats = ArrayList<Int>()
        // Dual output produces two formats, RAW_SENSOR then JPEG. Otherwise there is one format:
        // the explicit output format, else the buffer format when it is JPEG_R or RAW_SENSOR, else
        // JPEG. For example, no output format and a RAW_SENSOR buffer format give [RAW_SENSOR].
        if ((config.retrieve(FormatKeys.DUAL_OUTPUT, 0) as Int) != 0) {
            formats.add(ImageFormat.RAW_SENSOR)
            formats.add(ImageFormat.JPEG)
        } else {
            val outputFormat = config.retrieve(CaptureConfig.OUTPUT_FORMAT, null) as Int?
            val format: Int
            if (outputFormat != null) {
                format = outputFormat
            } else {
                val bufferFormat = config.retrieve(FormatKeys.BUFFER_FORMAT, null) as Int?
                format = if (bufferFormat != null && bufferFormat == ImageFormat.JPEG_R) ImageFormat.JPEG_R
                else if (bufferFormat != null && bufferFormat == ImageFormat.RAW_SENSOR) ImageFormat.RAW_SENSOR else ImageFormat.JPEG
            }
            formats.add(format)
        }
        val inputFormat = config.inputFormat()
        // Any reader provider set in the config makes this constructor throw, so only configs
        // without one get past this point.
        if (config.retrieve(CaptureConfig.READER_PROVIDER, null) != null) {
            throw ClassCastException()
        }
        val mainEdge = Edge()
        val postviewEdge = Edge()
        val spec = CaptureSpec(size, inputFormat, formats, useAdapter, mainEdge, postviewEdge)
        quaternary = spec
        // A node already holding a spec or a main reader is rejected instead of being
        // reconfigured.
        Preconditions.checkState(
            "CaptureNode does not support recreation yet.",
            node.spec as CaptureSpec? == null && node.mainReader as SafeCloseReader? == null
        )
        node.spec = spec
        val readerCallback = ReaderCallback(1, node)
        val hasSecondary = formats.size > 1
        val mainSource: ImageSource
        val secondaryReader: ImageReaderWrapper?
        val consumer: ImageConsumer
        // Without the adapter, readers come from ImageReaderWrapper and feed readerCallback. With
        // the adapter, a plain reader is wrapped and no secondary reader is made, even when two
        // formats were chosen.
        if (!useAdapter) {
            if (hasSecondary) {
                // With two formats, the main reader is fixed to JPEG and the secondary to RAW_SENSOR,
                // whatever inputFormat says. Each reader holds up to 4 images.
                val reader = ImageReaderWrapper(size.width, size.height, ImageFormat.JPEG, 4)
                mainSource = reader
                ReaderListeners.attach(readerCallback, reader.imageReader)
                secondaryReader = ImageReaderWrapper(size.width, size.height, ImageFormat.RAW_SENSOR, 4)
                ReaderListeners.attach(readerCallback, secondaryReader.imageReader)
            } else {
                val reader = ImageReaderWrapper(size.width, size.height, inputFormat, 4)
                mainSource = reader
                ReaderListeners.attach(readerCallback, reader.imageReader)
                secondaryReader = null
            }
            consumer = ImageConsumer(3, node)
        } else {
            val plainReader = ImageReaders.create(size.width, size.height, inputFormat, 4)
            mainSource = ReaderAdapter(8, plainReader)
            consumer = ImageConsumer(4, node)
            secondaryReader = null
        }
        // The main surface's size and format are recorded as the capture spec's surface, and the
        // reader is wrapped so that it can be closed later by startSession.
        val surface = mainSource.surface
        Objects.requireNonNull(surface)
        Preconditions.checkState("The surface is already set.", spec.surface == null)
        spec.surface = SizedSurface(surface, size, inputFormat)
        node.mainReader = SafeCloseReader(mainSource)
        mainSource.setListener(ImageAvailableListener(4, node), CameraExecutors.mainThread())
        // The secondary surface and reader exist only for the two-format, non-adapter path; both
        // report to the same node listener.
        if (hasSecondary && secondaryReader != null) {
            val secondarySurface = secondaryReader.surface
            Preconditions.checkState("The secondary surface is already set.", spec.secondarySurface == null)
            spec.secondarySurface = SizedSurface(secondarySurface, size, inputFormat)
            node.secondaryReader = SafeCloseReader(secondaryReader)
            secondaryReader.setListener(ImageAvailableListener(4, node), CameraExecutors.mainThread())
        }
        // Main-path images go to the consumer chosen above, and postview images go to the node's
        // image handler.
        mainEdge.consumer = consumer
        postviewEdge.consumer = ImageHandler(0, node)
        val jpegQuirk = (captureQuirks.quirks as QuirkSet).get(IncorrectJpegMetadataQuirk::class.java) as IncorrectJpegMetadataQuirk?
    }

    /**
     * Type 22. It stores the camera manager, threads and pipe job, then builds a flow. The flow's
     * producer gets this instance, its buffer uses the default channel size, and senders suspend
     * when the buffer is full.
     */
    constructor(cameraManager: ValueProvider, threads: CameraThreads, cameraPipeJob: Job) {
        _type = 22
        primary = cameraManager
        secondary = threads
        tertiary = cameraPipeJob
        val producer = AvailabilityProducer(this, null)
        val overflow = BufferOverflow.SUSPEND
        val context = EmptyCoroutineContext
        quaternary = ProducerFlow(producer, context, Channel.BUFFERED, overflow)
    }

    /**
     * Type 20. collectCapture and runIfNeeded use this: the Mutex serializes loading, the deferred
     * marks it done, and the copied list holds the initial migrations.
     */
    constructor(store: PersistentStore?, list: List<*>) {
        _type = 20
        quaternary = store
        primary = Mutex()
        secondary = CompletableDeferred<Unit>()
        tertiary = list.toList()
    }

    /**
     * Type 3. Note that detail goes to the fourth slot and descriptor to the third, not in
     * argument order.
     */
    constructor(name: String?, arguments: Array<String>?, detail: String?, descriptor: Descriptor?) {
        _type = 3
        primary = name
        secondary = arguments
        quaternary = detail
        tertiary = descriptor
    }

    @Throws(InvalidAlgorithmParameterException::class)
    fun setAesKeySize(aesKeySizeVal: Int) {
        when (_type) {
            7 -> {
                if (aesKeySizeVal != 16 && aesKeySizeVal != 24 && aesKeySizeVal != 32) {
                    throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", aesKeySizeVal))
                }
                primary = aesKeySizeVal
            }
            else -> {
                if (aesKeySizeVal != 16 && aesKeySizeVal != 24 && aesKeySizeVal != 32) {
                    throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", aesKeySizeVal))
                }
                primary = aesKeySizeVal
            }
        }
    }

    /**
     * Registers a handler for the channel name in the second slot with the messenger in the first.
     * A task queue in the fourth slot makes the handler run on that queue. A null handler is
     * passed on as null rather than wrapped.
     */
    fun putWithCallback(handler: MessageHandler?) {
        val secondaryValue = secondary as String
        val messenger = primary as Messenger
        val taskQueue = quaternary as TaskQueue?
        if (taskQueue != null) {
            messenger.setHandlerOnQueue(secondaryValue, if (handler != null) Bridge(12, this, handler) else null, taskQueue)
            return
        }
        messenger.setHandler(secondaryValue, if (handler != null) Bridge(12, this, handler) else null)
    }

    /**
     * Stores 16, a 128-bit tag, in the third slot, which the AES-GCM builders read as the tag
     * size.
     */
    fun setDefaultTagSize() {
        when (_type) {
            7 -> tertiary = 16
            else -> tertiary = 16
        }
    }

    /**
     * Callback for the second step of an operation. Type 17 finishes a biometric migration, type
     * 18 continues a key relocation, and other types report a finished data migration.
     */
    override fun onSuccess(result: Any?) {
        when (_type) {
            17 -> {
                Results.check(result)
                // The second slot holds the decrypted data backed up earlier; the first slot holds
                // the Cipher that the second authentication unlocked.
                val map = secondary as HashMap<Any?, Any?>
                val session = quaternary as MigrationSession
                val callback = session.callback
                val storage = session.storage
                try {
                    Log.d("FlutterSecureStorage", "Step 4/8: Initializing current biometric cipher...")
                    val markers = session.markers
                    val preferences = session.preferences
                    val context = storage.context
                    val newCipher = storage.cipherFactory.createCipher(storage.context, primary as Cipher)
                    // With no data, encryption is skipped, but the backup is still deleted and the
                    // markers are still updated.
                    if (map.isEmpty()) {
                        Log.i("FlutterSecureStorage", "Step 5/8: No data to encrypt, skipping...")
                    } else {
                        Log.d("FlutterSecureStorage", "Step 5/8: Encrypting all data with current biometric cipher...")
                        SecureStorage.encryptAll(map, preferences, newCipher)
                    }
                    Log.d("FlutterSecureStorage", "Step 6/8: Deleting backup after successful re-encryption...")
                    // Runs only after encryptAll returns. An exception during re-encryption jumps
                    // to the catch block while the backup still exists.
                    MigrationBackup.delete(preferences, session.backupName, markers, storage.options.sharedPreferencesName)
                    Log.d("FlutterSecureStorage", "Step 7/8: Updating algorithm markers to current...")
                    storage.updateAlgorithmMarkers(markers)
                    Log.d("FlutterSecureStorage", "Step 8/8: Deleting old biometric AES key from Android KeyStore...")
                    // The old key is deleted only for key-store-backed biometric setups. A failure
                    // here is logged and does not stop the migration.
                    if (storage.cipherFactory.isKeyStoreBacked() && storage.options.isBiometricEnabled()) {
                        try {
                            storage.cipherFactory.keyCipher(context).deleteKey()
                            (tertiary as StorageCipher).deleteKey(context)
                            Log.d("FlutterSecureStorage", "Old key deleted from KeyStore")
                        } catch (e: Exception) {
                            Log.w("FlutterSecureStorage", "Failed to delete old key from KeyStore (may not exist)", e)
                        }
                    }
                    // The storage switches to the new cipher only after all earlier steps succeed.
                    // If any of them throws, the old cipher stays in place and the error goes to
                    // the callback.
                    storage.storageCipher = newCipher
                    Log.i("FlutterSecureStorage", "Biometric\u2192Biometric migration WITH BACKUP completed! Data now uses new biometric cipher.")
                    Log.i("FlutterSecureStorage", "Migrated " + map.size + " data items with new biometric algorithm.")
                    callback.onSuccess(null)
                } catch (e: Exception) {
                    Log.e("FlutterSecureStorage", "Failed to complete migration after second authentication", e)
                    callback.onError(e)
                }
            }
            18 -> {
                Results.check(result)
                val options = primary as StorageOptions
                val storage = quaternary as SecureStorage
                try {
                    val context = storage.context
                    val cipher = secondary as Cipher
                    val values = options.values
                    val namespace = options.storageNamespace()
                    val relocated: StorageOptions
                    // Toggles the namespace setting to find the key's other location. Options
                    // without a namespace gain the storageNamespace entry, and namespaced options
                    // lose it. The wrapped key is then read from that other preferences file.
                    if (!options.isNamespaced()) {
                        val map = HashMap(values)
                        map["storageNamespace"] = namespace
                        relocated = StorageOptions(map)
                    } else {
                        val map = HashMap(values)
                        map.remove("storageNamespace")
                        relocated = StorageOptions(map)
                    }
                    val wrappedKeyString = context.getSharedPreferences(relocated.preferencesName(), Context.MODE_PRIVATE)
                        .getString("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", null)
                        ?: throw Exception("No biometric app key found to recover")
                    // The second slot holds the Cipher unlocked by the authentication that led
                    // here, so it can unwrap the key found at the other location.
                    val keyBytes = cipher.doFinal(Base64.decode(wrappedKeyString, Base64.DEFAULT))
                    val newCipher = StorageCipherFactory.keyCipher(context, options).getCipher(context)
                    // A second authentication is needed, now for the current options' key cipher.
                    // The relay carries the recovered key bytes into that step.
                    storage.authenticate(newCipher, Relay(this, newCipher, keyBytes, 11, false))
                } catch (e: Exception) {
                    // A missing key, a failed unwrap or a failed start of authentication all go to
                    // the relay in the third slot.
                    Log.e("FlutterSecureStorage", "Failed to decrypt biometric app key during relocation", e)
                    (tertiary as Relay).onError(e)
                }
            }
            else -> {
                Log.i("FlutterSecureStorage", "Data migration completed successfully!")
                // Migration markers are finalized before the caller's callback hears of success.
                SecureStorage.finishMigration(primary as MarkerStore)
                (secondary as StorageCallback).onSuccess(null)
            }
        }
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class
    )
    /**
     * Output layout is IV || ciphertext || tag. A 5-byte input gives 21 bytes from doFinal (5 plus
     * a 16-byte tag), so the output is 33 bytes.
     */
    override fun encrypt(bs: ByteArray): ByteArray {
        // A fresh random 12-byte IV for every call, so the same plaintext encrypted twice gives
        // different output under the same key.
        val iv = ByteArray(12)
        (tertiary as SecureRandom).nextBytes(iv)
        val spec = GCMParameterSpec(128, iv)
        val cipher = secondary as Cipher
        // The shared Cipher is set up again on each call with the new IV, so no state carries over
        // from the previous call.
        cipher.init(Cipher.ENCRYPT_MODE, quaternary as SecretKeySpec, spec)
        val encrypted = cipher.doFinal(bs)
        val output = ByteArray(encrypted.size + 12)
        System.arraycopy(iv, 0, output, 0, 12)
        System.arraycopy(encrypted, 0, output, 12, encrypted.size)
        return output
    }

    /**
     * Removes only the wrapped key from this instance's preferences file. The next type 13
     * construction with these options generates a new random key, so data encrypted earlier will
     * not decrypt with it.
     */
    override fun deleteKey(context: Context) {
        context.getSharedPreferences(primary as String, Context.MODE_PRIVATE).edit()
            .remove("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK").apply()
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class
    )
    /**
     * Inverse of encrypt(): the first 12 bytes are taken as the IV and the rest as ciphertext plus tag.
     * Input shorter than 12 bytes makes the array copy throw. A wrong key or altered bytes fail
     * the tag check in doFinal.
     */
    override fun decrypt(bs: ByteArray): ByteArray {
        val iv = ByteArray(12)
        System.arraycopy(bs, 0, iv, 0, 12)
        // For a 33-byte input, 21 bytes go to doFinal and 5 bytes come back. An input of exactly
        // 12 bytes leaves nothing to check the tag against, so doFinal throws.
        val length = bs.size - 12
        val encrypted = ByteArray(length)
        System.arraycopy(bs, 12, encrypted, 0, length)
        val spec = GCMParameterSpec(128, iv)
        val cipher = secondary as Cipher
        cipher.init(Cipher.DECRYPT_MODE, quaternary as SecretKeySpec, spec)
        return cipher.doFinal(encrypted)
    }

    fun areNotificationsEnabled(): Boolean {
        // "notification" is the notification service name. If that service is missing or not a
        // NotificationManager, the answer is false rather than an exception.
        val manager = (primary as Activity).getSystemService("notification") as? NotificationManager
            ?: return false
        return manager.areNotificationsEnabled()
    }

    @Throws(GeneralSecurityException::class)
    fun buildAesCtrHmacParams(): AesCtrHmacKey {
        val params = primary as AesCtrHmacParameters?
            ?: throw GeneralSecurityException("Cannot build without parameters")
        val aesKeyMaterial = secondary as SecretBytes?
        if (aesKeyMaterial != null) {
            val hmacKeyMaterial = tertiary as SecretBytes?
            if (hmacKeyMaterial != null) {
                // For example, parameters asking for a 16-byte AES key with 32 bytes of material
                // stop here.
                if (params.aesKeySizeBytes != (aesKeyMaterial.value as Bytes).array.size) {
                    throw GeneralSecurityException("AES key size mismatch")
                }
                if (params.hmacKeySizeBytes != (hmacKeyMaterial.value as Bytes).array.size) {
                    throw GeneralSecurityException("HMAC key size mismatch")
                }
                // An ID must be given exactly when the parameters require one. Either mismatch is
                // rejected before a prefix is computed.
                if (params.hasIdRequirement() && quaternary as Int? == null) {
                    throw GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement")
                }
                if (!(primary as AesCtrHmacParameters).hasIdRequirement() && quaternary as Int? != null) {
                    throw GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement")
                }
                val variant = (primary as AesCtrHmacParameters).variant
                // NO_PREFIX gives an empty prefix, while STANDARD and LEGACY build their prefix
                // from the ID. These variants require an ID, so the ID check above has ensured one
                // is set.
                val key: Bytes = if (variant == AeadVariant.NO_PREFIX) {
                    OutputPrefix.EMPTY
                } else if (variant == AeadVariant.STANDARD) {
                    OutputPrefix.standard(quaternary as Int)
                } else {
                    if (variant != AeadVariant.LEGACY) {
                        throw IllegalStateException("Unknown AesCtrHmacAeadParameters.Variant: " + (primary as AesCtrHmacParameters).variant)
                    }
                    OutputPrefix.legacy(quaternary as Int)
                }
                return AesCtrHmacKey(
                    primary as AesCtrHmacParameters,
                    secondary as SecretBytes,
                    tertiary as SecretBytes,
                    key,
                    quaternary as Int?
                )
            }
        }
        // Reached when either the AES or the HMAC key material is missing.
        throw GeneralSecurityException("Cannot build without key material")
    }

    @Throws(GeneralSecurityException::class)
    fun buildAesGcmParams(): AesGcmParameters {
        val keySize = primary as Int? ?: throw GeneralSecurityException("Key size is not set")
        if (secondary as Int? == null) {
            throw GeneralSecurityException("IV size is not set")
        }
        if (quaternary as AeadVariant? == null) {
            throw GeneralSecurityException("Variant is not set")
        }
        if (tertiary as Int? == null) {
            throw GeneralSecurityException("Tag size is not set")
        }
        return AesGcmParameters(keySize, secondary as Int, tertiary as Int, quaternary as AeadVariant)
    }

    /**
     * Builds a new EventDispatcher on each call, asking every provider again. The third slot must
     * be a Relay, while the other three are plain value providers.
     */
    override fun get(): Any? {
        val executor = (primary as ValueProvider).get() as Executor
        val backendRegistry = (secondary as ValueProvider).get() as BackendRegistry
        val workScheduler = (tertiary as Relay).get() as WorkScheduler
        val eventStore = (quaternary as ValueProvider).get() as EventStore
        return EventDispatcher(executor, backendRegistry, workScheduler, eventStore)
    }

    @Throws(GeneralSecurityException::class)
    fun buildAesGcmSivParams(): AesGcmSivParameters {
        val keySize = primary as Int? ?: throw GeneralSecurityException("Key size is not set")
        if (quaternary as AeadVariant? == null) {
            throw GeneralSecurityException("Variant is not set")
        }
        if (secondary as Int? == null) {
            throw GeneralSecurityException("IV size is not set")
        }
        if (tertiary as Int? == null) {
            throw GeneralSecurityException("Tag size is not set")
        }
        return AesGcmSivParameters(keySize, secondary as Int, tertiary as Int, quaternary as AeadVariant)
    }

    /**
     * Returns null when there is no text. Attribute ordinal 0 adds a verbatim text-to-speech span
     * over its range. Ordinal 1 adds a locale span with the attribute's own locale. Any other
     * ordinal is skipped.
     */
    fun buildSpannable(): SpannableString? {
        if (primary as String? == null) {
            return null
        }
        val spannable = SpannableString(primary as String)
        val spanList = secondary as List<*>?
        if (spanList != null) {
            for (span in spanList as List<StringAttribute>) {
                val ordinal = span.type.ordinal
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        continue
                    }
                    val loc = Locale.forLanguageTag((span as LocaleStringAttribute).locale)
                    spannable.setSpan(LocaleSpan(loc), span.start, span.end, 0)
                    continue
                }
                spannable.setSpan(TtsSpan.Builder<TtsSpan.Builder<*>>("android.type.verbatim").build(), span.start, span.end, 0)
            }
        }

        // A non-empty URL covers the whole text. For example, text "abc" gets a URLSpan from 0 to
        // 3.
        val urlVal = quaternary as String?
        if (urlVal != null && !urlVal.isEmpty()) {
            spannable.setSpan(URLSpan(quaternary as String), 0, (primary as String).length, 0)
        }

        // A non-empty language tag adds a locale span over the whole text, on top of any per-range
        // locale spans added above.
        val langTag = tertiary as String?
        if (langTag != null && !langTag.isEmpty()) {
            val targetLoc = Locale.forLanguageTag(tertiary as String)
            spannable.setSpan(LocaleSpan(targetLoc), 0, (primary as String).length, 0)
        }

        return spannable
    }

    @Throws(GeneralSecurityException::class)
    fun buildHmacParams(): HmacParameters {
        val keySize = primary as Int? ?: throw GeneralSecurityException("key size is not set")
        if (secondary as Int? == null) {
            throw GeneralSecurityException("tag size is not set")
        }
        if (tertiary as HashType? == null) {
            throw GeneralSecurityException("hash type is not set")
        }
        if (quaternary as HmacVariant? == null) {
            throw GeneralSecurityException("variant is not set")
        }
        if (keySize < 16) {
            throw InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; must be at least 16 bytes", primary as Int?))
        }
        val tagSize = secondary as Int
        val hashType = tertiary as HashType
        if (tagSize < 10) {
            throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", tagSize))
        }
        if (hashType == HashType.SHA1) {
            if (tagSize > 20) {
                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", tagSize))
            }
        } else if (hashType == HashType.SHA224) {
            if (tagSize > 28) {
                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", tagSize))
            }
        } else if (hashType == HashType.SHA256) {
            if (tagSize > 32) {
                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", tagSize))
            }
        } else if (hashType == HashType.SHA384) {
            if (tagSize > 48) {
                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", tagSize))
            }
        } else {
            if (hashType != HashType.SHA512) {
                throw GeneralSecurityException("unknown hash type; must be SHA256, SHA384 or SHA512")
            }
            if (tagSize > 64) {
                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", tagSize))
            }
        }
        // The constructor takes key size, tag size, variant and then hash type, which is not the
        // slot order.
        return HmacParameters(primary as Int, secondary as Int, quaternary as HmacVariant, tertiary as HashType)
    }

    /**
     * Looks for a payload in the intent extras. A JSON string in the payload extra takes
     * precedence; otherwise flat extras keyed by "kind" are used. A payload found is stored in the
     * fourth slot.
     */
    fun extractPushPayload(intent: Intent?) {
        if (intent != null) {
            val bundleIter = intent.extras
            val wrappedPayload: MutableMap<String, Any>?
            if (bundleIter != null) {
                val rawMsg = bundleIter.getString("hoxi_push_payload")
                val parseMsg = rawMsg?.trim()
                if (parseMsg != null && parseMsg.length != 0) {
                    // The extra is removed before parsing, so a later call with the same intent
                    // finds nothing, even if this parse fails.
                    intent.removeExtra("hoxi_push_payload")
                    var parsed: MutableMap<String, Any>?
                    try {
                        val json = JSONObject(parseMsg)
                        val createMap = LinkedHashMap<String, Any>()
                        val keyIterator = json.keys()
                        while (keyIterator.hasNext()) {
                            val key = keyIterator.next()
                            val nVal = json.opt(key)
                            // Keys with JSON null values are dropped. An object left with no keys,
                            // or text that does not parse, gives a null payload.
                            if (nVal != null && nVal != JSONObject.NULL) {
                                createMap[key] = nVal
                            }
                        }
                        parsed = if (createMap.isEmpty()) null else createMap
                    } catch (ex: Exception) {
                        parsed = null
                    }
                    wrappedPayload = parsed
                } else {
                    val rawKind = bundleIter.getString("kind")
                    val sanitized = rawKind?.trim()
                    if (sanitized != null && sanitized.length != 0) {
                        val built = mutableMapOf<String, Any>("kind" to sanitized)
                        // nodeId, storeId and sessionId are read as any type and converted with
                        // toString, so numeric extras are accepted. The other fields must be
                        // strings.
                        val nodeV = bundleIter.get("nodeId")
                        if (nodeV != null) {
                            built["nodeId"] = nodeV.toString()
                        }
                        val panel = bundleIter.getString("panel")
                        if (panel != null) {
                            built["panel"] = panel
                        }
                        // When both extras exist, panelUrl replaces panel under the single "panel"
                        // key.
                        val purl = bundleIter.getString("panelUrl")
                        if (purl != null) {
                            built["panel"] = purl
                        }
                        val surl = bundleIter.getString("serverUrl")
                        if (surl != null) {
                            built["serverUrl"] = surl
                        }
                        val sid = bundleIter.getString("serverId")
                        if (sid != null) {
                            built["serverId"] = sid
                        }
                        val stor = bundleIter.get("storeId")
                        if (stor != null) {
                            built["storeId"] = stor.toString()
                        }
                        val ssn = bundleIter.get("sessionId")
                        if (ssn != null) {
                            built["sessionId"] = ssn.toString()
                        }
                        val rid = bundleIter.getString("requestId")
                        if (rid != null) {
                            built["requestId"] = rid
                        }
                        val mid = bundleIter.getString("messageId")
                        if (mid != null) {
                            built["messageId"] = mid
                        }
                        val src = bundleIter.getString("source")
                        if (src != null) {
                            built["source"] = src
                        }
                        // Only the "kind" extra is removed, which is enough to stop this branch
                        // from running again for the same intent.
                        intent.removeExtra("kind")
                        wrappedPayload = built
                    } else {
                        wrappedPayload = null
                    }
                }
            } else {
                wrappedPayload = null
            }

            if (wrappedPayload != null) {
                quaternary = wrappedPayload
                val channel = secondary as PlatformChannel?
                if (channel != null) {
                    // The payload itself is not sent; the channel only gets "tapAvailable" and
                    // must read the stored payload later. With no channel set, the payload is
                    // stored silently.
                    channel.invokeMethod("tapAvailable", null, null)
                }
            }
        }
    }

    /**
     * Main-thread teardown of what the type 4 constructor built. Each surface is closed first. Its
     * reader is closed only when that surface's termination future completes, on the main thread.
     */
    fun startSession() {
        MainThread.check()
        val node = secondary as NodeState
        MainThread.check()
        val capture = node.spec as CaptureSpec?
        Objects.requireNonNull(capture)
        val mainReader = node.mainReader as SafeCloseReader?
        Objects.requireNonNull(mainReader)
        val secondaryReader = node.secondaryReader as SafeCloseReader?
        val surface = capture!!.surface
        Objects.requireNonNull(surface)
        surface.close()
        val mainSurface = capture.surface
        Objects.requireNonNull(mainSurface)
        FutureChain.from(mainSurface.terminationFuture).addListener(ReaderCloser(mainReader, 0), CameraExecutors.mainThread())
        val extraSurface = capture.extraSurface
        if (extraSurface != null) {
            extraSurface.close()
            FutureChain.from(capture.extraSurface.terminationFuture).addListener(ReaderCloser(null, 1), CameraExecutors.mainThread())
        }
        // The secondary surface exists only for two-format captures, so it is closed only in that
        // case.
        if (capture.formats.size > 1) {
            val secondarySurface = capture.secondarySurface
            if (secondarySurface != null) {
                secondarySurface.close()
                FutureChain.from(capture.secondarySurface.terminationFuture).addListener(ReaderCloser(secondaryReader, 2), CameraExecutors.mainThread())
            }
        }
        tertiary as CaptureQuirks
    }

    /** Loads the stored state, running the initial migrations first when there are any. */
    suspend fun collectCapture() {
        val flowWrapper = quaternary as PersistentStore
        val state: StoreState
        // A non-empty list in the third slot means there are initial migrations. They run inside
        // the store coordinator's exclusive section, and the state they produce is stored.
        // Otherwise the state is read directly.
        val migrations = tertiary as List<*>?
        if (migrations != null && !migrations.isEmpty()) {
            state = flowWrapper.coordinator().runExclusive(InitAction(flowWrapper, this, null)) as StoreState
        } else {
            state = PersistentStore.readState(flowWrapper, false) as StoreState
        }
        (quaternary as PersistentStore).stateHolder.set(state)
    }

    /**
     * Channels exist only on API 26 and later, so older devices do nothing. All six channels are
     * registered in one call. Alert, request and session get attention and sound, general and
     * status get the default style, and silent is only configured.
     */
    fun createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= 26) {
            val mgr = (primary as Activity).getSystemService("notification") as? NotificationManager
            if (mgr != null) {
                ChannelSetup.prepare()
                val generalChannel = ChannelSetup.createGeneralChannel()
                ChannelSetup.configureGeneral(generalChannel)
                ChannelSetup.applyDefaultStyle(generalChannel)
                ChannelSetup.prepare()
                val alertChannel = ChannelSetup.createAlertChannel()
                ChannelSetup.configureAlert(alertChannel)
                ChannelSetup.enableAttention(alertChannel)
                ChannelSetup.enableAttentionSound(alertChannel)
                ChannelSetup.prepare()
                val silentChannel = ChannelSetup.createSilentChannel()
                ChannelSetup.configureSilent(silentChannel)
                ChannelSetup.prepare()
                val requestChannel = ChannelSetup.createRequestChannel()
                ChannelSetup.configureRequest(requestChannel)
                ChannelSetup.enableAttention(requestChannel)
                ChannelSetup.enableAttentionSound(requestChannel)
                ChannelSetup.prepare()
                val statusChannel = ChannelSetup.createStatusChannel()
                ChannelSetup.configureStatus(statusChannel)
                ChannelSetup.applyDefaultStyle(statusChannel)
                ChannelSetup.prepare()
                val sessionChannel = ChannelSetup.createSessionChannel()
                ChannelSetup.configureSession(sessionChannel)
                ChannelSetup.enableAttention(sessionChannel)
                ChannelSetup.enableAttentionSound(sessionChannel)
                // Creating a channel whose ID already exists keeps the user's settings for it, so
                // calling this on every start does not reset them.
                mgr.createNotificationChannels(
                    listOf(generalChannel, alertChannel, silentChannel, requestChannel, statusChannel, sessionChannel)
                )
            }
        }
    }

    fun getLibraryFile(context: Context): File {
        secondary as Step
        // mapLibraryName turns "flutter" into the platform file name, for example libflutter.so on
        // Android. getDir creates the app's private lib directory if needed.
        val libraryName = System.mapLibraryName("flutter")
        return File(context.getDir("lib", 0), libraryName)
    }

    fun logFormatted(format: String, vararg args: Any?) {
        // Locale.US keeps digits and separators the same on every device. Formatting runs even
        // when nothing is logged, so a bad format string throws regardless.
        val formatted = String.format(Locale.US, format, *args)
        if (quaternary != null) {
            FlutterJNI.log(formatted)
        }
    }

    @Throws(GeneralSecurityException::class)
    fun registerPrimaryParser(parser: KeyParser) {
        val index = ParserIndex(KeySerialization::class.java, parser.objectIdentifier)
        val map = secondary as HashMap<Any?, Any?>
        if (map.containsKey(index)) {
            val existing = map[index] as KeyParser
            if (existing != parser || parser != existing) {
                throw GeneralSecurityException("Attempt to register non-equal parser for already existing object of type: $index")
            }
            return
        }
        map[index] = parser
    }

    @Throws(GeneralSecurityException::class)
    fun registerPrimarySerializer(serializer: KeySerializer) {
        val index = SerializerIndex(serializer.keyClass, KeySerialization::class.java)
        val map = primary as HashMap<Any?, Any?>
        if (map.containsKey(index)) {
            val existing = map[index] as KeySerializer
            if (existing != serializer || serializer != existing) {
                throw GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: $index")
            }
            return
        }
        map[index] = serializer
    }

    /**
     * Failure callback matching onSuccess. Type 17 wraps the error as a cancelled migration, and
     * type 18 hands it to the relay.
     */
    override fun onError(e: Exception?) {
        when (_type) {
            17 -> {
                Log.e("FlutterSecureStorage", "Second biometric authentication failed for migration", e)
                (quaternary as MigrationSession).callback.onError(Exception("Migration cancelled: Second biometric authentication failed", e))
            }
            18 -> {
                Log.e("FlutterSecureStorage", "Authentication failed while relocating biometric app key (old location)", e)
                (tertiary as Relay).onError(e)
            }
            else -> {
                val callback = secondary as StorageCallback
                val markers = primary as MarkerStore
                // The else branch dereferences the exception, so it needs a non-null one.
                Log.e("FlutterSecureStorage", "Data migration failed: " + e!!.message, e)
                val storage = quaternary as SecureStorage
                // With resetOnError, all data is deleted and the migration is marked finished, so
                // the next start does not try again. Otherwise the caller gets an error naming the
                // algorithm change held in the third slot.
                if (storage.options.resetOnError) {
                    Log.w("FlutterSecureStorage", "resetOnError is enabled. Deleting all data as fallback...")
                    storage.deleteAll(markers, callback)
                    SecureStorage.finishMigration(markers)
                } else {
                    Log.e("FlutterSecureStorage", "Set resetOnError=true to automatically delete data after migration failure.")
                    val message = StringHelper.concat(
                        "Migration failed after algorithm change (",
                        tertiary as String?,
                        "). Enable resetOnError=true or call deleteAll()."
                    )
                    callback.onError(Exception(message, e))
                }
            }
        }
    }

    @Throws(GeneralSecurityException::class)
    fun registerSecondaryParser(parser: ParametersParser) {
        val index = ParserIndex(ParametersSerialization::class.java, parser.objectIdentifier)
        val map = quaternary as HashMap<Any?, Any?>
        if (map.containsKey(index)) {
            val existing = map[index] as ParametersParser
            if (existing != parser || parser != existing) {
                throw GeneralSecurityException("Attempt to register non-equal parser for already existing object of type: $index")
            }
            return
        }
        map[index] = parser
    }

    @Throws(GeneralSecurityException::class)
    fun registerSecondarySerializer(serializer: ParametersSerializer) {
        val index = SerializerIndex(serializer.parametersClass, ParametersSerialization::class.java)
        val map = tertiary as HashMap<Any?, Any?>
        if (map.containsKey(index)) {
            val existing = map[index] as ParametersSerializer
            if (existing != serializer || serializer != existing) {
                throw GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: $index")
            }
            return
        }
        map[index] = serializer
    }

    /**
     * On API 33 and later, notifications need a runtime permission, where 0 means granted. When it
     * is already granted, or the API level is lower, the answer is the current notification
     * setting.
     */
    fun requestNotificationPermission(result: (Boolean) -> Any?) {
        val activity = primary as Activity
        if (Build.VERSION.SDK_INT >= 33) {
            if (activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == 0) {
                result.invoke(areNotificationsEnabled())
                return
            }
            // Records that the prompt was shown, then keeps the callback in the third slot. The
            // callback is not called here; it waits for the permission result.
            activity.getSharedPreferences("hoxi_push_prefs", 0)
                .edit().putBoolean("permission_prompted", true).apply()
            tertiary = result
            activity.requestPermissions(arrayOf("android.permission.POST_NOTIFICATIONS"), 4128)
            return
        }
        result.invoke(areNotificationsEnabled())
    }

    /** Runs [collectCapture] once under the lock and then marks the work as done. */
    suspend fun runIfNeeded() {
        if ((secondary as CompletableDeferred<*>).isCompleted) {
            return
        }
        val lock = primary as Mutex
        lock.lock()
        try {
            if ((secondary as CompletableDeferred<*>).isCompleted) {
                return
            }
            collectCapture()
            (secondary as CompletableDeferred<Unit>).complete(Unit)
        } finally {
            lock.unlock(null)
        }
    }

    /**
     * Encodes the value with the codec in the third slot and sends it to the channel name in the
     * second slot. A reply handler, if given, is wrapped so the answer comes back through this
     * instance.
     */
    fun writeValue(value: Serializable?, reply: MessageReply?) {
        val messenger = primary as Messenger
        val mKey = secondary as String
        val encoder = tertiary as MessageCodec
        val encoded = encoder.encode(value)
        messenger.send(mKey, encoded, if (reply == null) null else ReplyAdapter(0, this, reply))
    }

    fun setDefaultIvSize() {
        // 12 bytes, the IV length encrypt and decrypt also use.
        secondary = 12
    }

    @Throws(GeneralSecurityException::class)
    fun setIvSize(integer: Int) {
        if (integer != 12 && integer != 16) {
            throw GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", integer))
        }
        secondary = integer
    }
}
