-- Sample data for the app's database (Settings.databaseFileName). Build the asset with:
--   rm -f src/main/assets/db_dbfi_malxxx_latest.db
--   sqlite3 src/main/assets/db_dbfi_malxxx_latest.db < src/main/sql/database.sql
PRAGMA user_version = 11;

CREATE TABLE quran_sura (su_id INTEGER PRIMARY KEY, su_name TEXT, su_tname TEXT, su_name_fr TEXT,
  su_name_en TEXT, su_bismillah INTEGER, su_aya_count INTEGER, su_first_aya_id INTEGER,
  su_revelation_order INTEGER);
INSERT INTO quran_sura VALUES
  (1, 'الفاتحة', 'Al-Fatiha', 'L''ouverture', 'The Opening', 0, 7, 1, 5),
  (2, 'البقرة', 'Al-Baqara', 'La vache', 'The Cow', 1, 286, 8, 87),
  (3, 'آل عمران', 'Al-Imran', 'La famille d''Imran', 'Family of Imran', 1, 200, 294, 89);

CREATE TABLE quran_juz (ju_id INTEGER PRIMARY KEY, ju_name TEXT, ju_sura_start INTEGER,
  ju_aya_start INTEGER);
INSERT INTO quran_juz VALUES (1, 'الم', 1, 1), (2, 'سيقول', 2, 142);

CREATE TABLE quran_hizb (hi_id INTEGER PRIMARY KEY, hi_name TEXT);
INSERT INTO quran_hizb VALUES (1, 'الحزب 1'), (2, 'الحزب 2'), (3, 'الحزب 3');

-- ay_id is the ayah's number inside its sura.
CREATE TABLE quran_aya (ay_id INTEGER, ay_sura INTEGER, ay_juz INTEGER, ay_hizb INTEGER,
  ay_roboa INTEGER, ay_content TEXT, ay_content_fr TEXT, ay_content_en TEXT, ay_tcontent TEXT,
  ay_tafssir TEXT);
INSERT INTO quran_aya VALUES
  (1, 1, 1, 1, 1, 'بسم الله الرحمن الرحيم', 'Au nom d''Allah, le Tout Miséricordieux, le Très Miséricordieux.', 'In the name of Allah, the Entirely Merciful, the Especially Merciful.', 'Bismi Allahi alrrahmani alrraheemi', 'The opening of every sura but one.'),
  (2, 1, 1, 1, 1, 'الحمد لله رب العالمين', 'Louange à Allah, Seigneur de l''univers.', 'All praise is due to Allah, Lord of the worlds.', 'Alhamdu lillahi rabbi alAAalameena', 'Praise belongs to Allah alone.'),
  (3, 1, 1, 1, 1, 'الرحمن الرحيم', 'Le Tout Miséricordieux, le Très Miséricordieux,', 'The Entirely Merciful, the Especially Merciful,', 'Alrrahmani alrraheemi', 'His mercy covers all things.'),
  (4, 1, 1, 1, 1, 'مالك يوم الدين', 'Maître du Jour de la rétribution.', 'Sovereign of the Day of Recompense.', 'Maliki yawmi alddeeni', 'The Day of Judgement.'),
  (5, 1, 1, 1, 1, 'إياك نعبد وإياك نستعين', 'C''est Toi que nous adorons, et c''est Toi dont nous implorons secours.', 'It is You we worship and You we ask for help.', 'Iyyaka naAAbudu wa-iyyaka nastaAAeenu', 'Worship and help belong to Him.'),
  (6, 1, 1, 1, 1, 'اهدنا الصراط المستقيم', 'Guide-nous dans le droit chemin,', 'Guide us to the straight path,', 'Ihdina alssirata almustaqeema', 'The straight path is Islam.'),
  (7, 1, 1, 1, 1, 'صراط الذين أنعمت عليهم غير المغضوب عليهم ولا الضالين', 'le chemin de ceux que Tu as comblés de faveurs, non pas de ceux qui ont encouru Ta colère, ni des égarés.', 'The path of those upon whom You have bestowed favor, not of those who have evoked anger or of those who are astray.', 'Sirata allatheena anAAamta AAalayhim ghayri almaghdoobi AAalayhim wala alddalleena', 'The path of the blessed.'),
  (1, 2, 1, 1, 1, 'الم', 'Alif, Lâm, Mîm.', 'Alif, Lam, Meem.', 'Alif-lam-meem', 'Separate letters.'),
  (2, 2, 1, 1, 1, 'ذلك الكتاب لا ريب فيه هدى للمتقين', 'C''est le Livre au sujet duquel il n''y a aucun doute, c''est un guide pour les pieux,', 'This is the Book about which there is no doubt, a guidance for those conscious of Allah,', 'Thalika alkitabu la rayba feehi hudan lilmuttaqeena', 'The Book is the Quran.'),
  (3, 2, 1, 1, 1, 'الذين يؤمنون بالغيب ويقيمون الصلاة ومما رزقناهم ينفقون', 'qui croient à l''invisible et accomplissent la Salât et dépensent de ce que Nous leur avons attribué,', 'Who believe in the unseen, establish prayer, and spend out of what We have provided for them,', 'Allatheena yu/minoona bialghaybi wayuqeemoona alssalata wamimma razaqnahum yunfiqoona', 'The marks of the pious.'),
  (75, 2, 1, 2, 1, 'أفتطمعون أن يؤمنوا لكم', 'Espérez-vous alors qu''ils vous partagent la foi ?', 'Do you covet that they would believe for you?', 'AfatatmaAAoona an yu/minoo lakum', 'Hizb 2 begins here.'),
  (76, 2, 1, 2, 1, 'وإذا لقوا الذين آمنوا قالوا آمنا', 'Et quand ils rencontrent les croyants, ils disent : Nous croyons.', 'And when they meet those who believe, they say: We have believed.', 'Wa-itha laqoo allatheena amanoo qaloo amanna', 'On the hypocrites.'),
  (142, 2, 2, 3, 1, 'سيقول السفهاء من الناس ما ولاهم عن قبلتهم', 'Les faibles d''esprit parmi les gens vont dire : Qui les a détournés de leur qibla ?', 'The foolish among the people will say: What has turned them away from their qiblah?', 'Sayaqoolu alssufahao mina alnnasi ma wallahum AAan qiblatihimu', 'Juz 2 begins here, with the change of the qibla.'),
  (143, 2, 2, 3, 1, 'وكذلك جعلناكم أمة وسطا', 'Et aussi Nous avons fait de vous une communauté de justes,', 'And thus We have made you a median nation,', 'Wakathalika jaAAalnakum ommatan wasatan', 'The middle nation.'),
  (1, 3, 3, 5, 4, 'الم', 'Alif, Lâm, Mîm.', 'Alif, Lam, Meem.', 'Alif-lam-meem', 'Separate letters.'),
  (2, 3, 3, 5, 4, 'الله لا إله إلا هو الحي القيوم', 'Allah ! Pas de divinité à part Lui, le Vivant, Celui qui subsiste par lui-même.', 'Allah, there is no deity except Him, the Ever-Living, the Sustainer of existence.', 'Allahu la ilaha illa huwa alhayyu alqayyoomu', 'His oneness and His life.');

CREATE TABLE adkar_category (ac_id INTEGER PRIMARY KEY, ac_order INTEGER, ac_title TEXT,
  ac_title_eng TEXT, ac_title_fr TEXT, ac_image TEXT);
INSERT INTO adkar_category VALUES
  (1, 1, 'أذكار الصباح', 'Morning adkar', 'Adkar du matin', 'adkar_morning'),
  (2, 2, 'أذكار المساء', 'Evening adkar', 'Adkar du soir', 'adkar_evening'),
  (3, 3, 'أذكار بعد الصلاة', 'After prayer', 'Après la prière', 'adkar_prayer');

CREATE TABLE adkar (ad_id INTEGER PRIMARY KEY, ad_category INTEGER, ad_topic TEXT,
  ad_topic_eng TEXT, ad_topic_fr TEXT, ad_content TEXT, ad_content_eng TEXT, ad_content_fr TEXT,
  ad_note TEXT, ad_note_eng TEXT, ad_note_fr TEXT);
INSERT INTO adkar VALUES
  (1, 1, 'آية الكرسي', 'The Throne verse', 'Le verset du Trône', 'الله لا إله إلا هو الحي القيوم', 'Allah, there is no deity except Him, the Ever-Living, the Sustainer of existence.', 'Allah, point de divinité à part Lui, le Vivant, Celui qui subsiste par lui-même.', 'مرة واحدة', 'Once', 'Une fois'),
  (2, 1, 'التسبيح', 'Glorification', 'La glorification', 'سبحان الله وبحمده', 'Glory be to Allah and praise be to Him.', 'Gloire et louange à Allah.', 'مائة مرة', 'One hundred times', 'Cent fois'),
  (3, 2, 'الإمساء', 'Evening', 'Le soir', 'أمسينا وأمسى الملك لله', 'We have reached the evening and the dominion belongs to Allah.', 'Nous voici au soir et le royaume appartient à Allah.', 'مرة واحدة', 'Once', 'Une fois'),
  (4, 2, 'الاستعاذة', 'Seeking refuge', 'La protection', 'أعوذ بكلمات الله التامات من شر ما خلق', 'I seek refuge in the perfect words of Allah from the evil of what He created.', 'Je cherche protection dans les paroles parfaites d''Allah contre le mal de ce qu''Il a créé.', 'ثلاث مرات', 'Three times', 'Trois fois'),
  (5, 3, 'الاستغفار', 'Asking forgiveness', 'Le pardon', 'أستغفر الله', 'I ask Allah for forgiveness.', 'Je demande pardon à Allah.', 'ثلاث مرات', 'Three times', 'Trois fois'),
  (6, 3, 'التكبير', 'Magnification', 'Le takbir', 'الله أكبر', 'Allah is the greatest.', 'Allah est le plus grand.', 'ثلاثا وثلاثين مرة', 'Thirty-three times', 'Trente-trois fois');

CREATE TABLE name (na_id INTEGER PRIMARY KEY, na_name TEXT, na_transliteration TEXT,
  na_alt TEXT, na_tafsir_alt TEXT, na_image TEXT, na_tafsir TEXT, na_alert INTEGER);
INSERT INTO name VALUES
  (1, 'الرحمن', 'Ar-Rahman', 'The Entirely Merciful', 'The One whose mercy covers all creation.', 'name_1', 'ذو الرحمة الواسعة لجميع الخلق', 0),
  (2, 'الرحيم', 'Ar-Rahim', 'The Especially Merciful', 'The One who is merciful to the believers.', 'name_2', 'ذو الرحمة بالمؤمنين', 0),
  (3, 'الملك', 'Al-Malik', 'The King', 'The One who owns and rules all things.', 'name_3', 'المالك لكل شيء', 0),
  (4, 'القدوس', 'Al-Quddus', 'The Most Holy', 'The One free from every imperfection.', 'name_4', 'المنزه عن كل نقص', 0),
  (5, 'السلام', 'As-Salam', 'The Source of Peace', 'The One who is free from every fault and gives peace.', 'name_5', 'السالم من كل عيب', 0);

-- Timed lines of each athan recording (ly_type = the athan sound name), in milliseconds.
CREATE TABLE lyrics (ly_id INTEGER PRIMARY KEY, ly_content TEXT, ly_type TEXT, ly_start INTEGER,
  ly_stop INTEGER);
INSERT INTO lyrics VALUES
  (1, 'الله أكبر الله أكبر', 'athan_saad_alghamdi', 0, 2000),
  (2, 'أشهد أن لا إله إلا الله', 'athan_saad_alghamdi', 2000, 4000),
  (3, 'أشهد أن محمدا رسول الله', 'athan_saad_alghamdi', 4000, 6000),
  (4, 'الله أكبر الله أكبر', 'athan_fajr_mchari_laafassi', 0, 2000),
  (5, 'الصلاة خير من النوم', 'athan_fajr_mchari_laafassi', 2000, 4000),
  (6, 'لا إله إلا الله', 'athan_fajr_mchari_laafassi', 4000, 6000),
  (7, 'الله أكبر الله أكبر', 'athan_ali_ahmed_almola', 0, 2000),
  (8, 'حي على الصلاة', 'athan_ali_ahmed_almola', 2000, 4000),
  (9, 'حي على الفلاح', 'athan_ali_ahmed_almola', 4000, 6000);
