-- Schema of the server stand-in (adm-stub).
-- A plain stand-in of the vendor's database, written from the SQL that this project sends
-- (inline SQL of the tree and the bodies of the message file wcm_sql); it is not the real
-- schema of the product. Oracle dialect; loaded into H2 in MODE=Oracle (DUAL is built in).
-- Every statement ends with ";" at the end of a line.

-- client_data has a column named value (as the SQL of the tree reads it): VALUE is a
-- keyword in H2, so the stand-in's URL releases it (NON_KEYWORDS=VALUE).

-- uids of new rows (GET_NEW_UID and inserts that create their own uid)
CREATE SEQUENCE obj_uid_seq START WITH 1000 INCREMENT BY 1;

-- system objects: base database (class 100), branches (101), replication configurations, persistent queries and reports, users, published preferences
CREATE TABLE sysobj_catalogue (
  obj_uid NUMBER,
  obj_class NUMBER,
  obj_id VARCHAR2(255),
  obj_type_uid NUMBER,
  product_id VARCHAR2(64),
  revision VARCHAR2(64),
  description VARCHAR2(2000),
  status VARCHAR2(64),
  originator VARCHAR2(64),
  user_name VARCHAR2(64),
  user_uid NUMBER,
  create_date DATE,
  update_date DATE
);

-- attributes of system objects (users: user-defined attributes by attr_<n>)
CREATE TABLE sysobj_attributes (
  obj_uid NUMBER,
  seq NUMBER,
  attr_1 VARCHAR2(2000),
  attr_2 VARCHAR2(2000),
  attr_3 VARCHAR2(2000),
  attr_4 VARCHAR2(2000),
  attr_5 VARCHAR2(2000),
  attr_6 VARCHAR2(2000),
  attr_7 VARCHAR2(2000),
  attr_8 VARCHAR2(2000),
  attr_9 VARCHAR2(2000),
  attr_10 VARCHAR2(2000),
  attr_11 VARCHAR2(2000),
  attr_12 VARCHAR2(2000),
  attr_13 VARCHAR2(2000),
  attr_14 VARCHAR2(2000),
  attr_15 VARCHAR2(2000),
  attr_16 VARCHAR2(2000),
  attr_17 VARCHAR2(2000),
  attr_18 VARCHAR2(2000),
  attr_19 VARCHAR2(2000),
  attr_20 VARCHAR2(2000),
  attr_21 VARCHAR2(2000),
  attr_22 VARCHAR2(2000),
  attr_23 VARCHAR2(2000),
  attr_24 VARCHAR2(2000),
  attr_25 VARCHAR2(2000),
  attr_26 VARCHAR2(2000),
  attr_27 VARCHAR2(2000),
  attr_28 VARCHAR2(2000),
  attr_29 VARCHAR2(2000),
  attr_30 VARCHAR2(2000),
  attr_31 VARCHAR2(2000),
  attr_32 VARCHAR2(2000),
  attr_33 VARCHAR2(2000),
  attr_34 VARCHAR2(2000),
  attr_35 VARCHAR2(2000),
  attr_36 VARCHAR2(2000),
  attr_37 VARCHAR2(2000),
  attr_38 VARCHAR2(2000),
  attr_39 VARCHAR2(2000),
  attr_40 VARCHAR2(2000),
  attr_41 VARCHAR2(2000),
  attr_42 VARCHAR2(2000),
  attr_43 VARCHAR2(2000),
  attr_44 VARCHAR2(2000),
  attr_45 VARCHAR2(2000),
  attr_46 VARCHAR2(2000),
  attr_47 VARCHAR2(2000),
  attr_48 VARCHAR2(2000),
  attr_49 VARCHAR2(2000),
  attr_50 VARCHAR2(2000),
  attr_51 VARCHAR2(2000),
  attr_52 VARCHAR2(2000),
  attr_53 VARCHAR2(2000),
  attr_54 VARCHAR2(2000),
  attr_55 VARCHAR2(2000),
  attr_56 VARCHAR2(2000),
  attr_57 VARCHAR2(2000),
  attr_58 VARCHAR2(2000),
  attr_59 VARCHAR2(2000),
  attr_60 VARCHAR2(2000),
  attr_61 VARCHAR2(2000),
  attr_62 VARCHAR2(2000),
  attr_63 VARCHAR2(2000),
  attr_64 VARCHAR2(2000),
  attr_65 VARCHAR2(2000),
  attr_66 VARCHAR2(2000),
  attr_67 VARCHAR2(2000),
  attr_68 VARCHAR2(2000),
  attr_69 VARCHAR2(2000),
  attr_70 VARCHAR2(2000),
  attr_71 VARCHAR2(2000),
  attr_72 VARCHAR2(2000),
  attr_73 VARCHAR2(2000),
  attr_74 VARCHAR2(2000),
  attr_75 VARCHAR2(2000),
  attr_76 VARCHAR2(2000),
  attr_77 VARCHAR2(2000),
  attr_78 VARCHAR2(2000),
  attr_79 VARCHAR2(2000),
  attr_80 VARCHAR2(2000),
  attr_81 VARCHAR2(2000),
  attr_82 VARCHAR2(2000),
  attr_83 VARCHAR2(2000),
  attr_84 VARCHAR2(2000),
  attr_85 VARCHAR2(2000),
  attr_86 VARCHAR2(2000),
  attr_87 VARCHAR2(2000),
  attr_88 VARCHAR2(2000),
  attr_89 VARCHAR2(2000),
  attr_90 VARCHAR2(2000),
  attr_91 VARCHAR2(2000),
  attr_92 VARCHAR2(2000),
  attr_93 VARCHAR2(2000),
  attr_94 VARCHAR2(2000),
  attr_95 VARCHAR2(2000),
  attr_96 VARCHAR2(2000),
  attr_97 VARCHAR2(2000),
  attr_98 VARCHAR2(2000),
  attr_99 VARCHAR2(2000),
  attr_100 VARCHAR2(2000),
  attr_101 VARCHAR2(2000),
  attr_102 VARCHAR2(2000),
  attr_103 VARCHAR2(2000),
  attr_104 VARCHAR2(2000),
  attr_105 VARCHAR2(2000),
  attr_106 VARCHAR2(2000),
  attr_107 VARCHAR2(2000),
  attr_108 VARCHAR2(2000),
  attr_109 VARCHAR2(2000),
  attr_110 VARCHAR2(2000),
  attr_111 VARCHAR2(2000),
  attr_112 VARCHAR2(2000),
  attr_113 VARCHAR2(2000),
  attr_114 VARCHAR2(2000),
  attr_115 VARCHAR2(2000),
  attr_116 VARCHAR2(2000),
  attr_117 VARCHAR2(2000),
  attr_118 VARCHAR2(2000),
  attr_119 VARCHAR2(2000),
  attr_120 VARCHAR2(2000),
  attr_121 VARCHAR2(2000),
  attr_122 VARCHAR2(2000),
  attr_123 VARCHAR2(2000),
  attr_124 VARCHAR2(2000),
  attr_125 VARCHAR2(2000),
  attr_126 VARCHAR2(2000),
  attr_127 VARCHAR2(2000),
  attr_128 VARCHAR2(2000),
  attr_129 VARCHAR2(2000),
  attr_130 VARCHAR2(2000),
  attr_131 VARCHAR2(2000),
  attr_132 VARCHAR2(2000),
  attr_133 VARCHAR2(2000),
  attr_134 VARCHAR2(2000),
  attr_135 VARCHAR2(2000),
  attr_136 VARCHAR2(2000),
  attr_137 VARCHAR2(2000),
  attr_138 VARCHAR2(2000),
  attr_139 VARCHAR2(2000),
  attr_140 VARCHAR2(2000),
  attr_141 VARCHAR2(2000),
  attr_142 VARCHAR2(2000),
  attr_143 VARCHAR2(2000),
  attr_144 VARCHAR2(2000),
  attr_145 VARCHAR2(2000),
  attr_146 VARCHAR2(2000),
  attr_147 VARCHAR2(2000),
  attr_148 VARCHAR2(2000),
  attr_149 VARCHAR2(2000),
  attr_150 VARCHAR2(2000),
  attr_151 VARCHAR2(2000),
  attr_152 VARCHAR2(2000),
  attr_153 VARCHAR2(2000),
  attr_154 VARCHAR2(2000),
  attr_155 VARCHAR2(2000),
  attr_156 VARCHAR2(2000),
  attr_157 VARCHAR2(2000),
  attr_158 VARCHAR2(2000),
  attr_159 VARCHAR2(2000),
  attr_160 VARCHAR2(2000),
  attr_161 VARCHAR2(2000),
  attr_162 VARCHAR2(2000),
  attr_163 VARCHAR2(2000),
  attr_164 VARCHAR2(2000),
  attr_165 VARCHAR2(2000),
  attr_166 VARCHAR2(2000),
  attr_167 VARCHAR2(2000),
  attr_168 VARCHAR2(2000),
  attr_169 VARCHAR2(2000),
  attr_170 VARCHAR2(2000),
  attr_171 VARCHAR2(2000),
  attr_172 VARCHAR2(2000),
  attr_173 VARCHAR2(2000),
  attr_174 VARCHAR2(2000),
  attr_175 VARCHAR2(2000),
  attr_176 VARCHAR2(2000),
  attr_177 VARCHAR2(2000),
  attr_178 VARCHAR2(2000),
  attr_179 VARCHAR2(2000),
  attr_180 VARCHAR2(2000),
  attr_181 VARCHAR2(2000),
  attr_182 VARCHAR2(2000),
  attr_183 VARCHAR2(2000),
  attr_184 VARCHAR2(2000),
  attr_185 VARCHAR2(2000),
  attr_186 VARCHAR2(2000),
  attr_187 VARCHAR2(2000),
  attr_188 VARCHAR2(2000),
  attr_189 VARCHAR2(2000),
  attr_190 VARCHAR2(2000),
  attr_191 VARCHAR2(2000),
  attr_192 VARCHAR2(2000),
  attr_193 VARCHAR2(2000),
  attr_194 VARCHAR2(2000),
  attr_195 VARCHAR2(2000),
  attr_196 VARCHAR2(2000),
  attr_197 VARCHAR2(2000),
  attr_198 VARCHAR2(2000),
  attr_199 VARCHAR2(2000),
  attr_200 VARCHAR2(2000),
  attr_201 VARCHAR2(2000),
  attr_202 VARCHAR2(2000),
  attr_203 VARCHAR2(2000),
  attr_204 VARCHAR2(2000),
  attr_205 VARCHAR2(2000),
  attr_206 VARCHAR2(2000),
  attr_207 VARCHAR2(2000),
  attr_208 VARCHAR2(2000),
  attr_209 VARCHAR2(2000),
  attr_210 VARCHAR2(2000),
  attr_211 VARCHAR2(2000),
  attr_212 VARCHAR2(2000),
  attr_213 VARCHAR2(2000),
  attr_214 VARCHAR2(2000),
  attr_215 VARCHAR2(2000),
  attr_216 VARCHAR2(2000),
  attr_217 VARCHAR2(2000),
  attr_218 VARCHAR2(2000),
  attr_219 VARCHAR2(2000),
  attr_220 VARCHAR2(2000)
);

CREATE TABLE sysobj_rels (
  rel_uid NUMBER,
  obj_uid NUMBER,
  related_uid NUMBER,
  rel_class NUMBER,
  user_name VARCHAR2(64),
  create_date DATE
);

CREATE TABLE sysobjrel_attributes (
  rel_uid NUMBER,
  seq NUMBER,
  attr_1 VARCHAR2(2000),
  attr_2 VARCHAR2(2000),
  attr_3 VARCHAR2(2000),
  attr_4 VARCHAR2(2000),
  attr_5 VARCHAR2(2000),
  attr_6 VARCHAR2(2000),
  attr_7 VARCHAR2(2000),
  attr_8 VARCHAR2(2000),
  attr_9 VARCHAR2(2000),
  attr_10 VARCHAR2(2000)
);

CREATE TABLE product_catalogue (
  obj_uid NUMBER,
  product_id VARCHAR2(64),
  description VARCHAR2(2000),
  request_provider NUMBER
);

-- object types (type_flag B baseline, C request, I item, P part, W project, U user)
CREATE TABLE obj_types (
  type_uid NUMBER,
  product_id VARCHAR2(64),
  type_name VARCHAR2(64),
  type_flag VARCHAR2(1),
  type_deletable VARCHAR2(1),
  super_type VARCHAR2(64),
  type_seq NUMBER,
  type_options NUMBER,
  description VARCHAR2(2000),
  lifecycle_id VARCHAR2(64),
  action_state VARCHAR2(64),
  relate_state VARCHAR2(64),
  extract_state VARCHAR2(64),
  freeze_state VARCHAR2(64),
  close_state VARCHAR2(64),
  cntrl VARCHAR2(1),
  cm_rules VARCHAR2(1),
  chdoc_req VARCHAR2(1),
  template2 NUMBER,
  buildable VARCHAR2(1),
  disabled VARCHAR2(1),
  format VARCHAR2(64),
  node_name VARCHAR2(255),
  library VARCHAR2(255),
  lib_protection VARCHAR2(64),
  delta_node_name VARCHAR2(255),
  delta_library VARCHAR2(255),
  delta_protection VARCHAR2(64),
  default_lib VARCHAR2(1),
  perm_relate_chdoc VARCHAR2(64),
  perm_relate_itema VARCHAR2(64),
  perm_relate_itemr VARCHAR2(64),
  perm_relate_part VARCHAR2(64),
  perm_update_attrs VARCHAR2(64)
);

CREATE TABLE lifecycle_desc (
  lifecycle_id VARCHAR2(64),
  description VARCHAR2(2000),
  image_uid NUMBER,
  originator VARCHAR2(64),
  create_date DATE,
  user_name VARCHAR2(64),
  update_date DATE,
  is_gsl VARCHAR2(1)
);

CREATE TABLE life_cycles (
  lifecycle_id VARCHAR2(64),
  doc_status VARCHAR2(64),
  next_doc_status VARCHAR2(64),
  norm_lc VARCHAR2(1),
  bypass_flag VARCHAR2(1),
  role VARCHAR2(64)
);

CREATE TABLE norm_lifecycle (
  lifecycle_id VARCHAR2(64),
  status VARCHAR2(64),
  state_seq_no NUMBER
);

CREATE TABLE lc_state_info (
  lifecycle_id VARCHAR2(64),
  status VARCHAR2(64),
  sensitive VARCHAR2(1)
);

CREATE TABLE stage_catalogue (
  stage_uid NUMBER,
  obj_id VARCHAR2(64),
  description VARCHAR2(2000),
  stage_alias VARCHAR2(64),
  date_time DATE,
  user_name VARCHAR2(64)
);

CREATE TABLE stage_lifecycles (
  lifecycle_id VARCHAR2(64),
  status VARCHAR2(64),
  stage_uid NUMBER,
  auto_build VARCHAR2(1)
);

-- configurable objects: request relationship names (class 3), attribute blocks (5), user reports (42), formats (57), lifecycle images (70), attribute rules (1, 50, 51, 53, 54)
CREATE TABLE cpl_catalogue (
  obj_uid NUMBER,
  obj_id VARCHAR2(255),
  obj_class NUMBER,
  product_id VARCHAR2(64),
  revision VARCHAR2(64),
  description VARCHAR2(2000),
  originator VARCHAR2(64),
  create_date DATE,
  user_name VARCHAR2(64),
  update_date DATE
);

CREATE TABLE cpl_attributes (
  obj_uid NUMBER,
  seq NUMBER,
  attr_1 VARCHAR2(2000),
  attr_2 VARCHAR2(2000),
  attr_3 VARCHAR2(2000),
  attr_4 VARCHAR2(2000),
  attr_5 VARCHAR2(2000),
  attr_6 VARCHAR2(2000),
  attr_7 VARCHAR2(2000),
  attr_8 VARCHAR2(2000),
  attr_9 VARCHAR2(2000),
  attr_10 VARCHAR2(2000)
);

CREATE TABLE cpl_rels (
  rel_uid NUMBER,
  obj_uid NUMBER,
  related_uid NUMBER,
  rel_class NUMBER
);

-- priming relationships between types; the attribute mappings are cpl_attributes rows of rel_uid (attr_1 from, attr_2 to)
CREATE TABLE type_priming (
  rel_uid NUMBER,
  type_uid NUMBER,
  primed_type_uid NUMBER
);

CREATE TABLE global_attributes (
  attr_no NUMBER,
  type_flag VARCHAR2(1),
  variable_name VARCHAR2(64),
  attr_class VARCHAR2(64),
  attr_type VARCHAR2(64),
  max_len NUMBER,
  user_prompt VARCHAR2(255),
  display_width NUMBER,
  displayed VARCHAR2(1),
  selectable VARCHAR2(1),
  htmlform VARCHAR2(255)
);

CREATE TABLE user_obj_attributes (
  attr_no NUMBER,
  type_uid NUMBER,
  type_flag VARCHAR2(1),
  product_id VARCHAR2(64),
  type_name VARCHAR2(64),
  variable_name VARCHAR2(64),
  attr_type VARCHAR2(64),
  mva_type VARCHAR2(64),
  prompt VARCHAR2(255),
  help_message VARCHAR2(2000),
  default_value VARCHAR2(2000),
  display_len NUMBER,
  width NUMBER,
  height NUMBER,
  ordered_by NUMBER,
  visible VARCHAR2(1),
  pending_display VARCHAR2(1),
  keep_history VARCHAR2(1),
  all_revisions VARCHAR2(1),
  copy_prev_rev VARCHAR2(1),
  sensitive VARCHAR2(1),
  is_unique VARCHAR2(1),
  validated VARCHAR2(1),
  program_attr VARCHAR2(1),
  multivalued VARCHAR2(1),
  multiline VARCHAR2(1),
  value_set_uid NUMBER,
  value_set_version VARCHAR2(16),
  value_set_col NUMBER,
  lov_group VARCHAR2(64),
  mcb_col NUMBER,
  attribute_block VARCHAR2(64),
  block_prompt VARCHAR2(255),
  join_clause VARCHAR2(2000),
  extra_value VARCHAR2(2000),
  event_flag VARCHAR2(16),
  start_date DATE,
  end_date DATE,
  start_mark VARCHAR2(64),
  end_mark VARCHAR2(64),
  start_date_tag VARCHAR2(64),
  end_date_tag VARCHAR2(64)
);

CREATE TABLE valid_set_defs (
  vs_uid NUMBER,
  product_id VARCHAR2(64),
  vs_name VARCHAR2(64),
  no_cols NUMBER,
  description VARCHAR2(2000),
  validation_error_msg VARCHAR2(2000)
);

CREATE TABLE valid_set_values (
  vs_uid NUMBER,
  display_order NUMBER,
  col1 VARCHAR2(2000),
  col2 VARCHAR2(2000),
  col3 VARCHAR2(2000),
  col4 VARCHAR2(2000),
  col5 VARCHAR2(2000),
  col6 VARCHAR2(2000),
  col7 VARCHAR2(2000),
  col8 VARCHAR2(2000)
);

-- valid relationships between request types and other types
CREATE TABLE valid_cm_rels (
  rel_uid NUMBER,
  parent_type_uid NUMBER,
  child_type_uid NUMBER,
  type_flag VARCHAR2(1)
);

CREATE TABLE valid_cm_rel_attrs (
  rel_uid NUMBER,
  min_attr_no VARCHAR2(16),
  max_attr_no VARCHAR2(16)
);

CREATE TABLE chdoc_rels (
  rel_uid NUMBER,
  from_ch_uid NUMBER,
  to_obj_uid NUMBER,
  rel_name_uid NUMBER
);

CREATE TABLE valid_item_rels (
  rel_uid NUMBER,
  rel_name_uid NUMBER,
  parent_type_uid NUMBER,
  child_type_uid NUMBER,
  inherit_flag VARCHAR2(1)
);

CREATE TABLE item_rels (
  rel_uid NUMBER,
  rel_name_uid NUMBER,
  from_item_uid NUMBER,
  to_item_uid NUMBER
);

-- item formats: content type 1 = text
CREATE TABLE item_formats (
  format_name VARCHAR2(64),
  mime_type VARCHAR2(255),
  content_type NUMBER,
  file_ext VARCHAR2(64),
  format_type VARCHAR2(64),
  compression VARCHAR2(64)
);

CREATE TABLE item_type_groups (
  item_type_group VARCHAR2(64),
  item_type VARCHAR2(64)
);

CREATE TABLE baseline_templates_def (
  template_id VARCHAR2(64),
  item_type VARCHAR2(64),
  chdoc_type VARCHAR2(64),
  minimum_status VARCHAR2(64),
  flag VARCHAR2(16)
);

CREATE TABLE release_template (
  template_id VARCHAR2(64),
  part_id VARCHAR2(64),
  variant VARCHAR2(64),
  item_type VARCHAR2(64),
  subdir VARCHAR2(255)
);

CREATE TABLE bln_spec_catalogue (
  obj_spec_uid NUMBER,
  product_id VARCHAR2(64),
  obj_id VARCHAR2(64),
  variant VARCHAR2(64),
  type_uid NUMBER
);

CREATE TABLE item_spec_catalogue (
  obj_spec_uid NUMBER,
  product_id VARCHAR2(64),
  obj_id VARCHAR2(64),
  variant VARCHAR2(64),
  type_uid NUMBER
);

CREATE TABLE part_spec_catalogue (
  obj_spec_uid NUMBER,
  product_id VARCHAR2(64),
  obj_id VARCHAR2(64),
  variant VARCHAR2(64),
  type_uid NUMBER
);

CREATE TABLE ws_spec_catalogue (
  obj_spec_uid NUMBER,
  product_id VARCHAR2(64),
  obj_id VARCHAR2(64),
  variant VARCHAR2(64),
  type_uid NUMBER
);

CREATE TABLE item_catalogue (
  obj_uid NUMBER,
  obj_spec_uid NUMBER,
  revision VARCHAR2(64),
  type_uid NUMBER,
  status VARCHAR2(64),
  format VARCHAR2(64),
  description VARCHAR2(2000),
  originator VARCHAR2(64),
  user_name VARCHAR2(64),
  file_length NUMBER,
  file_version NUMBER,
  create_date DATE,
  update_date DATE
);

CREATE TABLE bln_catalogue (
  obj_uid NUMBER,
  obj_spec_uid NUMBER,
  revision VARCHAR2(64),
  originator VARCHAR2(64),
  user_name VARCHAR2(64),
  template_id VARCHAR2(64)
);

-- releases and the release templates they were created with
CREATE TABLE releases (
  obj_uid NUMBER,
  release_id VARCHAR2(64),
  template_id VARCHAR2(64)
);

CREATE TABLE part_catalogue (
  obj_uid NUMBER,
  obj_spec_uid NUMBER,
  revision VARCHAR2(64)
);

CREATE TABLE ws_catalogue (
  obj_uid NUMBER,
  obj_spec_uid NUMBER,
  revision VARCHAR2(64),
  is_visible VARCHAR2(1),
  status VARCHAR2(64),
  description VARCHAR2(2000),
  is_stream VARCHAR2(1)
);

-- users' working directories of projects
CREATE TABLE ws_user_dirs (
  ws_uid NUMBER,
  user_name VARCHAR2(64),
  user_dir VARCHAR2(2000)
);

CREATE TABLE cm_catalogue (
  ch_uid NUMBER,
  type_uid NUMBER,
  product_id VARCHAR2(64),
  ch_doc_id VARCHAR2(255),
  status VARCHAR2(64),
  description VARCHAR2(2000),
  originator VARCHAR2(64)
);

CREATE TABLE sec_cm_catalogue (
  ch_uid NUMBER,
  type_uid NUMBER
);

-- attributes of baselines, items, parts, projects and requests: the columns of sysobj_attributes
CREATE TABLE bln_attributes AS SELECT * FROM sysobj_attributes WHERE 1 = 0;

CREATE TABLE item_attributes AS SELECT * FROM sysobj_attributes WHERE 1 = 0;

CREATE TABLE part_attributes AS SELECT * FROM sysobj_attributes WHERE 1 = 0;

CREATE TABLE ws_attributes AS SELECT * FROM sysobj_attributes WHERE 1 = 0;

CREATE TABLE cm_attributes AS SELECT * FROM sysobj_attributes WHERE 1 = 0;
ALTER TABLE cm_attributes RENAME COLUMN obj_uid TO ch_uid;

CREATE TABLE ws_dirs (
  dir_uid NUMBER,
  workset_uid NUMBER,
  dir_fullpath VARCHAR2(2000)
);

-- item revisions in projects, by directory and file name
CREATE TABLE ws_items (
  workset_uid NUMBER,
  obj_uid NUMBER,
  dir_uid NUMBER,
  filename VARCHAR2(255),
  is_extracted VARCHAR2(1)
);

-- item revisions in baselines
CREATE TABLE bln_items (
  baseline_uid NUMBER,
  obj_uid NUMBER,
  dir_uid NUMBER,
  filename VARCHAR2(255)
);

CREATE TABLE item_exports (
  obj_uid NUMBER,
  workset_uid NUMBER,
  user_filename VARCHAR2(2000)
);

-- action history of items, baselines and projects
CREATE TABLE action_history (
  obj_uid NUMBER,
  obj_class NUMBER,
  action_no NUMBER,
  old_status VARCHAR2(64),
  new_status VARCHAR2(64),
  user_name VARCHAR2(64),
  action_date DATE,
  action_comment VARCHAR2(2000)
);

CREATE TABLE revision_history (
  obj_uid NUMBER,
  obj_spec_uid NUMBER,
  prev_uid NUMBER,
  action_no NUMBER,
  rev_hist_uid NUMBER,
  status VARCHAR2(64),
  user_name VARCHAR2(64),
  revision VARCHAR2(64),
  prev_revision VARCHAR2(64),
  prev_obj_class NUMBER,
  action_date DATE,
  rev_type VARCHAR2(64),
  hist_comment VARCHAR2(2000)
);

CREATE TABLE chdoc_history (
  ch_uid NUMBER,
  action_no NUMBER,
  cm_phase NUMBER,
  action_date DATE,
  status VARCHAR2(64),
  user_name VARCHAR2(64),
  rev_type VARCHAR2(64),
  rev_hist_uid NUMBER,
  hist_comment VARCHAR2(2000),
  action_desc VARCHAR2(2000)
);

-- users: default product, default and current project
CREATE TABLE users_profile (
  user_uid NUMBER,
  user_name VARCHAR2(64),
  full_user_name VARCHAR2(255),
  email_addr VARCHAR2(255),
  dept VARCHAR2(255),
  group_id VARCHAR2(64),
  site VARCHAR2(255),
  phone VARCHAR2(64),
  description VARCHAR2(2000),
  def_product_id VARCHAR2(64),
  def_ws_uid NUMBER,
  cur_ws_uid NUMBER
);

-- security zone of a user: effective Y/N
CREATE TABLE security_zones (
  user_uid NUMBER,
  effective VARCHAR2(1)
);

CREATE TABLE security_zone_products (
  user_uid NUMBER,
  product_uid NUMBER
);

-- base databases of the network configuration
CREATE TABLE pcms_db_details (
  db_uid NUMBER,
  db_name VARCHAR2(64),
  description VARCHAR2(2000),
  contact VARCHAR2(255),
  root_dir VARCHAR2(2000),
  cap_replicate VARCHAR2(1),
  sender_id VARCHAR2(64),
  version VARCHAR2(64)
);

CREATE TABLE group_catalogue (
  group_uid NUMBER,
  group_name VARCHAR2(64)
);

CREATE TABLE rm_roles (
  role VARCHAR2(64),
  role_desc VARCHAR2(2000)
);

-- role assignments: capability S/L/P, assign_kind R (real) or C (candidate)
CREATE TABLE role_assignments (
  user_name VARCHAR2(64),
  role VARCHAR2(64),
  product_id VARCHAR2(64),
  part_id VARCHAR2(64),
  variant VARCHAR2(64),
  workset_id VARCHAR2(64),
  capability VARCHAR2(1),
  assign_kind VARCHAR2(1)
);

-- privileges by short description (e.g. ADMIN_IDMTOOLMAN)
CREATE TABLE privilege_catalogue (
  priv_uid NUMBER,
  short_desc VARCHAR2(64),
  description VARCHAR2(2000)
);

-- privileges granted to users; product_id NULL = in every product
CREATE TABLE privilege_assignments (
  priv_uid NUMBER,
  user_name VARCHAR2(64),
  product_id VARCHAR2(64)
);

CREATE TABLE profile_catalogue (
  obj_uid NUMBER,
  obj_id VARCHAR2(64),
  description VARCHAR2(2000)
);

CREATE TABLE profile_assignments (
  profile_uid NUMBER,
  assign_uid NUMBER,
  assign_type NUMBER
);

CREATE TABLE profile_view_rels (
  profile_uid NUMBER,
  view_name VARCHAR2(255)
);

CREATE TABLE profile_operation_rels (
  profile_uid NUMBER,
  operation VARCHAR2(255)
);

-- user preferences (row_type 0 or the preference type) and persistent query data (row_type 1 attribute, 2 header, 3 criterion, 4 order)
CREATE TABLE client_data (
  obj_uid NUMBER,
  row_type NUMBER,
  seq NUMBER,
  name VARCHAR2(255),
  value VARCHAR2(2000),
  op_code NUMBER
);

CREATE TABLE users_queries (
  obj_uid NUMBER,
  obj_id VARCHAR2(255),
  obj_class NUMBER,
  public_query VARCHAR2(1),
  user_uid NUMBER,
  sqml CLOB
);

CREATE TABLE user_report_data (
  report_name VARCHAR2(64),
  op_sys VARCHAR2(16),
  scope VARCHAR2(64),
  prompt_2 VARCHAR2(255),
  prompt_3 VARCHAR2(255),
  prompt_4 VARCHAR2(255),
  prompt_5 VARCHAR2(255),
  prompt_6 VARCHAR2(255),
  prompt_7 VARCHAR2(255),
  prompt_8 VARCHAR2(255),
  report_desc VARCHAR2(2000)
);

CREATE TABLE user_report_items (
  report_name VARCHAR2(64),
  op_sys VARCHAR2(16),
  item_uid NUMBER,
  head VARCHAR2(1)
);

-- file areas and the filters they use
CREATE TABLE file_areas (
  area_uid NUMBER,
  area_id VARCHAR2(64),
  filter_uid NUMBER
);

CREATE TABLE area_filters (
  filter_uid NUMBER,
  filter_id VARCHAR2(64),
  description VARCHAR2(2000),
  user_name VARCHAR2(64),
  update_date DATE
);

CREATE TABLE area_filter_rules (
  area_filter_rule_uid NUMBER,
  area_filter_uid NUMBER,
  seq NUMBER,
  rule_type VARCHAR2(64),
  file_pattern VARCHAR2(2000),
  format VARCHAR2(64),
  type_uid NUMBER,
  design_part_uid NUMBER,
  recurse_design_part VARCHAR2(1)
);

CREATE TABLE ext_tool_catalogue (
  tool_uid NUMBER,
  obj_id VARCHAR2(1024)
);

-- request provider attributes; the updating command names the columns
CREATE TABLE ext_tool_attributes (
  tool_uid NUMBER,
  seq NUMBER,
  attr_1 VARCHAR2(2000),
  attr_2 VARCHAR2(2000),
  attr_3 VARCHAR2(2000),
  attr_4 VARCHAR2(2000),
  attr_5 VARCHAR2(2000),
  attr_6 VARCHAR2(2000),
  attr_7 VARCHAR2(2000),
  attr_8 VARCHAR2(2000),
  attr_9 VARCHAR2(2000),
  attr_10 VARCHAR2(2000),
  attr_11 VARCHAR2(2000),
  attr_12 VARCHAR2(2000),
  attr_13 VARCHAR2(2000),
  attr_14 VARCHAR2(2000),
  attr_15 VARCHAR2(2000),
  attr_16 VARCHAR2(2000),
  attr_17 VARCHAR2(2000),
  attr_18 VARCHAR2(2000),
  attr_19 VARCHAR2(2000),
  attr_20 VARCHAR2(2000)
);

CREATE TABLE job_logs (
  log_uid NUMBER,
  log_type VARCHAR2(64),
  log_text VARCHAR2(2000),
  item_spec VARCHAR2(2000)
);

CREATE TABLE pcms_node_config (
  obj_uid NUMBER,
  obj_id VARCHAR2(64)
);

CREATE TABLE preservation_policies (
  policy_uid NUMBER,
  policy_name VARCHAR2(64),
  product_uid NUMBER
);

CREATE TABLE preservation_rules (
  rule_uid NUMBER,
  policy_uid NUMBER,
  item_type_uid NUMBER,
  rule_id VARCHAR2(64),
  rule_text VARCHAR2(2000)
);

CREATE TABLE rtm_object (
  rtm_proj_id VARCHAR2(255),
  rtm_class_id NUMBER,
  rtm_object_id NUMBER,
  req_obj_uid NUMBER,
  class_spec VARCHAR2(255),
  status VARCHAR2(64),
  originator VARCHAR2(64),
  user_name VARCHAR2(64),
  create_date DATE,
  update_date DATE,
  description VARCHAR2(2000),
  title VARCHAR2(2000),
  col_uid NUMBER,
  col_type NUMBER,
  col_spec VARCHAR2(255),
  proj_name VARCHAR2(255),
  proj_dbname VARCHAR2(64),
  proj_url VARCHAR2(2000),
  related_request_uid NUMBER
);

-- upload projects (specification items) and their environments
CREATE TABLE upload_projects (
  spec_uid NUMBER,
  product_id VARCHAR2(64),
  proj_id VARCHAR2(64),
  description VARCHAR2(2000),
  extension VARCHAR2(64),
  env_id VARCHAR2(64)
);

-- upload inclusion rules; project_uid 0 = global rule
CREATE TABLE upload_inclusions (
  ext_key VARCHAR2(64),
  project_uid NUMBER,
  incl_id VARCHAR2(64),
  seq NUMBER,
  item_format VARCHAR2(64),
  item_type VARCHAR2(64),
  part_id VARCHAR2(64),
  part_spec VARCHAR2(255)
);

-- replication transfers (direction I inward, O outward)
CREATE TABLE repl_transfers (
  transfer_uid NUMBER,
  direction VARCHAR2(1),
  obj_type VARCHAR2(64),
  node_name VARCHAR2(64),
  basedb_name VARCHAR2(64),
  db_service VARCHAR2(64),
  start_date DATE,
  config_uid NUMBER,
  rel_uid NUMBER,
  log_uid NUMBER,
  target_id VARCHAR2(64),
  workset_id VARCHAR2(64)
);

CREATE TABLE repl_transfer_items (
  rel_uid NUMBER,
  obj_uid NUMBER
);

CREATE TABLE repl_transfer_logs (
  log_uid NUMBER,
  obj_uid NUMBER,
  obj_spec_uid NUMBER,
  log_type NUMBER,
  log_text VARCHAR2(2000)
);

CREATE TABLE deploy_settings (
  protocol VARCHAR2(16),
  server_name VARCHAR2(255),
  port VARCHAR2(16),
  context VARCHAR2(255),
  user_name VARCHAR2(64),
  password VARCHAR2(255),
  project VARCHAR2(255),
  app_protocol VARCHAR2(16),
  app_server VARCHAR2(255),
  app_port VARCHAR2(16),
  app_context VARCHAR2(255),
  deploy_version VARCHAR2(64),
  deploy_url VARCHAR2(2000)
);

CREATE TABLE dimconn_servers (
  server_name VARCHAR2(255),
  path_sep_no NUMBER
);

-- working lists of users: list_type C requests, U users
CREATE TABLE working_lists (
  user_uid NUMBER,
  list_type VARCHAR2(1),
  obj_uid NUMBER
);

-- network administration tables of the pcms_sys schema
CREATE SCHEMA pcms_sys;

CREATE TABLE pcms_sys.admsys_instances (
  i_instance_uid NUMBER,
  i_networknode_uid NUMBER,
  s_db_service VARCHAR2(64),
  i_active NUMBER,
  s_home_dir VARCHAR2(2000),
  s_transport VARCHAR2(64),
  s_two_task VARCHAR2(64)
);

CREATE TABLE pcms_sys.admsys_networknodes (
  i_networknode_uid NUMBER,
  s_name VARCHAR2(255)
);

CREATE TABLE pcms_sys.admsys_nodeconnections (
  i_server_networknode_uid NUMBER,
  i_client_networknode_uid NUMBER,
  i_networkobject_uid NUMBER,
  i_direct_file_copy NUMBER,
  i_file_compression NUMBER
);

-- Super-query dictionary: how the server turns SQML into SQL (read by the stand-in's SuperQueryServer).
-- sq_classes: per object class (AdmSchemaServerMappings OC_*), the FROM part (its object's row aliased o),
-- the uid and specification expressions, and the default order ("attrNo flags" pairs; flags 1 up, 2 down).
CREATE TABLE sq_classes (
  class_no NUMBER PRIMARY KEY,
  from_sql VARCHAR2(2000),
  uid_expr VARCHAR2(255),
  spec_expr VARCHAR2(2000),
  default_order VARCHAR2(255)
);

-- sq_attributes: per class and attribute number (SA_*), the SA_ name without prefix, the column expression,
-- column type and decode as AttributeMapEntry defines them (type 1 spec, 2 uid, 5 boolean, 6 int, 7 long,
-- 9 string; decode 1 date, 2 number, 3 string) and the class of an object-valued column.
-- Class 0 rows serve every class; $UID and $SPEC stand for the class's uid and specification.
CREATE TABLE sq_attributes (
  class_no NUMBER,
  attr_no NUMBER,
  attr_name VARCHAR2(64),
  column_expr VARCHAR2(2000),
  column_type NUMBER,
  column_decode NUMBER,
  obj_class VARCHAR2(255),
  PRIMARY KEY (class_no, attr_no)
);

-- sq_relationships: the condition on o that relates it to the objects of rel_class whose uids replace :UIDS
CREATE TABLE sq_relationships (
  class_no NUMBER,
  rel_class NUMBER,
  rel_sql VARCHAR2(2000),
  PRIMARY KEY (class_no, rel_class)
);

INSERT INTO sq_classes VALUES (256, 'users_profile o', 'o.user_uid', 'o.user_name', '-7 1');
INSERT INTO sq_classes VALUES (64, 'ws_catalogue o JOIN ws_spec_catalogue s ON s.obj_spec_uid = o.obj_spec_uid LEFT JOIN obj_types t ON t.type_uid = s.type_uid',
  'o.obj_uid', 's.product_id || '':'' || s.obj_id', '-1 1,-2 1');
INSERT INTO sq_classes VALUES (2, 'item_catalogue o JOIN item_spec_catalogue s ON s.obj_spec_uid = o.obj_spec_uid LEFT JOIN obj_types t ON t.type_uid = s.type_uid',
  'o.obj_uid', 's.product_id || '':'' || s.obj_id || ''.'' || s.variant || ''-'' || t.type_name || '';'' || o.revision', '-1 1,-2 1,-4 1,-3 1,-5 1');
INSERT INTO sq_classes VALUES (4, 'bln_catalogue o JOIN bln_spec_catalogue s ON s.obj_spec_uid = o.obj_spec_uid LEFT JOIN obj_types t ON t.type_uid = s.type_uid',
  'o.obj_uid', 's.product_id || '':'' || s.obj_id', '-1 1,-2 1');
INSERT INTO sq_classes VALUES (8, 'cm_catalogue o LEFT JOIN obj_types t ON t.type_uid = o.type_uid', 'o.ch_uid', 'o.ch_doc_id', '-1 1,-2 1');
INSERT INTO sq_classes VALUES (7, 'lifecycle_desc o', NULL, 'o.lifecycle_id', '-2 1');
INSERT INTO sq_classes VALUES (2147483648, 'obj_types o', 'o.type_uid',
  'o.product_id || '':'' || o.type_name || ''-solsario.adm.dimensions.objects.'' || DECODE(o.type_flag, ''B'', ''Baseline'', ''C'', ''ChangeDocument'', ''I'', ''Item'', ''P'', ''Part'', ''W'', ''WorkSet'', ''U'', ''User'')',
  '-1 1,-2 1');
INSERT INTO sq_classes VALUES (12, 'product_catalogue o', 'o.obj_uid', 'o.product_id', '-2 1');
INSERT INTO sq_classes VALUES (5064, 'ext_tool_catalogue o', 'o.tool_uid', 'o.obj_id', '-2 1');
INSERT INTO sq_classes VALUES (5019, 'pcms_db_details o', 'o.db_uid', 'o.sender_id', '-2 1');
INSERT INTO sq_classes VALUES (5039, 'type_priming o', 'o.rel_uid', 'o.type_uid || '':'' || o.primed_type_uid', '-5187 1,-5189 1');

INSERT INTO sq_attributes VALUES (0, -11, 'ADM_UID', '$UID', 2, 2, NULL);
INSERT INTO sq_attributes VALUES (0, -218, 'ADM_SPEC', '$SPEC', 1, 3, NULL);
INSERT INTO sq_attributes VALUES (256, -2, 'ID', 'o.user_name', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (256, -6, 'DESCRIPTION', 'o.description', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (256, -7, 'USER_NAME', 'o.user_name', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (256, -500, 'USER_GROUP_ID', 'o.group_id', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (256, -501, 'USER_FULL_NAME', 'o.full_user_name', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (256, -502, 'USER_PHONE', 'o.phone', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (256, -503, 'USER_DEPT', 'o.dept', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (256, -504, 'USER_SITE', 'o.site', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (256, -506, 'EMAIL', 'o.email_addr', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (64, -1, 'PRODUCT_NAME', 's.product_id', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (64, -2, 'ID', 's.obj_id', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (64, -3, 'TYPE_NAME', 't.type_name', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (64, -5, 'REVISION', 'o.revision', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (64, -6, 'DESCRIPTION', 'o.description', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (64, -8, 'STATUS', 'o.status', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (64, -203, 'SPEC_UID', 'o.obj_spec_uid', 7, 2, NULL);
INSERT INTO sq_attributes VALUES (64, -407, 'LIFECYCLE_ID', 't.lifecycle_id', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (64, -914, 'WSET_IS_STREAM', 'NVL(o.is_stream, ''N'')', 5, 3, NULL);
INSERT INTO sq_attributes VALUES (2, -1, 'PRODUCT_NAME', 's.product_id', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2, -2, 'ID', 's.obj_id', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2, -3, 'TYPE_NAME', 't.type_name', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2, -4, 'VARIANT', 's.variant', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2, -5, 'REVISION', 'o.revision', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2, -6, 'DESCRIPTION', 'o.description', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2, -7, 'USER_NAME', 'o.user_name', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2, -8, 'STATUS', 'o.status', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2, -200, 'FORMAT', 'o.format', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2, -203, 'SPEC_UID', 'o.obj_spec_uid', 7, 2, NULL);
INSERT INTO sq_attributes VALUES (2, -401, 'CREATE_DATE', 'o.create_date', 9, 1, NULL);
INSERT INTO sq_attributes VALUES (2, -402, 'ORIGINATOR', 'o.originator', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2, -406, 'UPDATE_DATE', 'o.update_date', 9, 1, NULL);
INSERT INTO sq_attributes VALUES (2, -407, 'LIFECYCLE_ID', 't.lifecycle_id', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (4, -1, 'PRODUCT_NAME', 's.product_id', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (4, -2, 'ID', 's.obj_id', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (4, -3, 'TYPE_NAME', 't.type_name', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (4, -5, 'REVISION', 'o.revision', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (4, -7, 'USER_NAME', 'o.user_name', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (4, -203, 'SPEC_UID', 'o.obj_spec_uid', 7, 2, NULL);
INSERT INTO sq_attributes VALUES (4, -402, 'ORIGINATOR', 'o.originator', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (4, -407, 'LIFECYCLE_ID', 't.lifecycle_id', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (4, -700, 'TEMPLATE_ID', 'o.template_id', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (8, -1, 'PRODUCT_NAME', 'o.product_id', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (8, -2, 'ID', 'o.ch_doc_id', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (8, -3, 'TYPE_NAME', 't.type_name', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (8, -6, 'DESCRIPTION', 'o.description', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (8, -8, 'STATUS', 'o.status', 9, 3, NULL);
-- a request has no specification uid: its value is null (type 8, an object; type 7 would read it as 0)
INSERT INTO sq_attributes VALUES (8, -203, 'SPEC_UID', 'NULL', 8, 2, NULL);
INSERT INTO sq_attributes VALUES (8, -402, 'ORIGINATOR', 'o.originator', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (8, -407, 'LIFECYCLE_ID', 't.lifecycle_id', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (7, -2, 'ID', 'o.lifecycle_id', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (7, -6, 'DESCRIPTION', 'o.description', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (7, -7, 'USER_NAME', 'o.user_name', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (7, -401, 'CREATE_DATE', 'o.create_date', 9, 1, NULL);
INSERT INTO sq_attributes VALUES (7, -402, 'ORIGINATOR', 'o.originator', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (7, -406, 'UPDATE_DATE', 'o.update_date', 9, 1, NULL);
INSERT INTO sq_attributes VALUES (7, -5097, 'LIFECYCLE_HAS_IMAGE', 'NVL2(o.image_uid, ''Y'', ''N'')', 5, 3, NULL);
INSERT INTO sq_attributes VALUES (7, -5098, 'LIFECYCLE_IMAGE_UID', 'o.image_uid', 7, 2, NULL);
INSERT INTO sq_attributes VALUES (7, -5252, 'IS_GSL', 'o.is_gsl', 5, 3, NULL);
INSERT INTO sq_attributes VALUES (2147483648, -1, 'PRODUCT_NAME', 'o.product_id', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2147483648, -2, 'ID', 'o.type_name', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2147483648, -6, 'DESCRIPTION', 'o.description', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2147483648, -200, 'FORMAT', 'o.format', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2147483648, -407, 'LIFECYCLE_ID', 'o.lifecycle_id', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2147483648, -5164, 'CM_RULES_IS_ENABLED', 'o.cntrl', 5, 3, NULL);
INSERT INTO sq_attributes VALUES (2147483648, -5170, 'TYPE_ACTION_STATE', 'o.action_state', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2147483648, -5171, 'TYPE_IS_BUILDABLE', 'o.buildable', 5, 3, NULL);
INSERT INTO sq_attributes VALUES (2147483648, -5172, 'TYPE_CLOSE_STATE', 'o.close_state', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2147483648, -5173, 'TYPE_CHDOC_REQUIRED', 'o.chdoc_req', 5, 3, NULL);
INSERT INTO sq_attributes VALUES (2147483648, -5175, 'TYPE_EXTRACT_STATE', 'o.extract_state', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2147483648, -5176, 'TYPE_FREEZE_STATE', 'o.freeze_state', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2147483648, -5178, 'TYPE_PERM_RELATE_CHDOCS', 'o.perm_relate_chdoc', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2147483648, -5179, 'TYPE_PERM_RELATE_ITEMSA', 'o.perm_relate_itema', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2147483648, -5180, 'TYPE_PERM_RELATE_ITEMSR', 'o.perm_relate_itemr', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2147483648, -5181, 'TYPE_PERM_RELATE_PARTS', 'o.perm_relate_part', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2147483648, -5182, 'TYPE_PERM_UPDATE_ATTRS', 'o.perm_update_attrs', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2147483648, -5183, 'TYPE_RELATE_STATE', 'o.relate_state', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (2147483648, -5184, 'TYPE_SEQ', 'o.type_seq', 6, 2, NULL);
INSERT INTO sq_attributes VALUES (2147483648, -5186, 'TYPE_TEMPLATE2', 'o.template2', 6, 2, NULL);
INSERT INTO sq_attributes VALUES (2147483648, -5295, 'TYPE_DISABLED', 'o.disabled', 5, 3, NULL);
INSERT INTO sq_attributes VALUES (12, -1, 'PRODUCT_NAME', 'o.product_id', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (12, -2, 'ID', 'o.product_id', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (12, -6, 'DESCRIPTION', 'o.description', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (5064, -2, 'ID', 'o.obj_id', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (5019, -2, 'ID', 'o.db_name', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (5019, -6, 'DESCRIPTION', 'o.description', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (5019, -215, 'SENDER_ID', 'o.sender_id', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (5019, -5099, 'NETBASEDB_CONTACT', 'o.contact', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (5019, -5101, 'NETBASEDB_ROOT_DIR', 'o.root_dir', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (5019, -5102, 'CAP_REPLICATE', 'o.cap_replicate', 5, 3, NULL);
INSERT INTO sq_attributes VALUES (5019, -5103, 'VERSION', 'o.version', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (5039, -5187, 'TYPE_PRIMING_TYPE_UID', 'o.type_uid', 7, 2, NULL);
INSERT INTO sq_attributes VALUES (5039, -5189, 'TYPE_PRIMING_RELATED_TYPE_UID', 'o.primed_type_uid', 7, 2, NULL);
INSERT INTO sq_relationships VALUES (4, 64, 'o.workset_uid IN (:UIDS)');
-- File bodies
-- bodies kept by the file command lines (com.serena.dmnet.FileCommands); body_kind and key:
-- I item (owner_spec the item spec), C change document (owner_spec the request, file_path
-- the attachment name, NULL for the request's own body), F file-area file (owner_spec its
-- spec), P project file (owner_spec the project, file_path the path in the project)
CREATE TABLE file_bodies (
  body_kind VARCHAR2(1),
  owner_spec VARCHAR2(2000),
  file_path VARCHAR2(2000),
  body BLOB
);

-- Group A (QueryDefs, type updates, lifecycle rename and assignment, primed attribute mappings)
INSERT INTO sq_attributes VALUES (5039, -5188, 'TYPE_PRIMING_TYPE_OBJ', 'o.type_uid', 4, 2, 'solsario.adm.dimensions.objects.Type');

-- group B: Requirement (rtm_object; its collection's uid, type and spec on each row)
INSERT INTO sq_classes VALUES (8192, 'rtm_object o', 'o.req_obj_uid', 'o.rtm_proj_id', '-5255 1');
INSERT INTO sq_relationships VALUES (8192, 32768, 'o.col_uid IN (:UIDS)');
INSERT INTO sq_attributes VALUES (8192, -2, 'ID', 'o.rtm_proj_id', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (8192, -6, 'DESCRIPTION', 'o.description', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (8192, -7, 'USER_NAME', 'o.user_name', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (8192, -8, 'STATUS', 'o.status', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (8192, -401, 'CREATE_DATE', 'o.create_date', 9, 1, NULL);
INSERT INTO sq_attributes VALUES (8192, -402, 'ORIGINATOR', 'o.originator', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (8192, -406, 'UPDATE_DATE', 'o.update_date', 9, 1, NULL);
INSERT INTO sq_attributes VALUES (8192, -5253, 'CLASS_UID', 'o.rtm_class_id', 7, 2, NULL);
INSERT INTO sq_attributes VALUES (8192, -5254, 'CLASS_SPEC', 'o.class_spec', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (8192, -5255, 'RTM_ID', 'o.rtm_object_id', 7, 2, NULL);
INSERT INTO sq_attributes VALUES (8192, -5301, 'RTM_TITLE', 'o.title', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (8192, -5303, 'RTM_COL_TYPE', 'o.col_type', 6, 2, NULL);
INSERT INTO sq_attributes VALUES (8192, -5304, 'RTM_COL_SPEC', 'o.col_spec', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (8192, -5313, 'RTM_REL_REQ_UID', 'o.related_request_uid', 7, 2, NULL);
INSERT INTO sq_attributes VALUES (8192, -5325, 'RTM_PROJ_NAME', 'o.proj_name', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (8192, -5326, 'RTM_PROJ_DBNAME', 'o.proj_dbname', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (8192, -5327, 'RTM_PROJ_URL', 'o.proj_url', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (8192, -5328, 'RTM_PROJ_ID', 'o.rtm_proj_id', 9, 3, NULL);
-- Relationship queries

-- the project a baseline was created from; the project a project was derived from
ALTER TABLE bln_catalogue ADD workset_uid NUMBER;
ALTER TABLE ws_catalogue ADD parent_workset_uid NUMBER;

-- Super-query dictionary: local attribute definitions (QueryAttrsLocalAttrDefCmd), specification TYPE_UID:ATTR_NO
INSERT INTO sq_classes VALUES (5011, 'user_obj_attributes o', NULL, 'o.type_uid || '':'' || o.attr_no', '-5050 1,-5044 1');
INSERT INTO sq_attributes VALUES (5011, -2, 'ID', 'o.variable_name', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (5011, -5036, 'ATTRDEF_ATTRNO', 'o.attr_no', 6, 2, NULL);
INSERT INTO sq_attributes VALUES (5011, -5038, 'ATTRDEF_DATATYPE', 'o.attr_type', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (5011, -5040, 'ATTRDEF_MVATYPE', 'o.mva_type', 6, 2, NULL);
INSERT INTO sq_attributes VALUES (5011, -5041, 'ATTRDEF_DISPLAYLENGTH', 'o.display_len', 6, 2, NULL);
INSERT INTO sq_attributes VALUES (5011, -5042, 'ATTRDEF_DISPLAYWIDTH', 'o.width', 6, 2, NULL);
INSERT INTO sq_attributes VALUES (5011, -5043, 'ATTRDEF_DISPLAYHEIGHT', 'o.height', 6, 2, NULL);
INSERT INTO sq_attributes VALUES (5011, -5044, 'ATTRDEF_DISPLAYORDER', 'o.ordered_by', 6, 2, NULL);
INSERT INTO sq_attributes VALUES (5011, -5045, 'ATTRDEF_IS_DISPLAY', 'o.visible', 5, 3, NULL);
INSERT INTO sq_attributes VALUES (5011, -5047, 'ATTRDEF_PROMPT', 'o.prompt', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (5011, -5049, 'ATTRDEF_LOVCOLUMN', 'o.value_set_col', 6, 2, NULL);
INSERT INTO sq_attributes VALUES (5011, -5050, 'ATTRDEF_TYPE_UID', 'o.type_uid', 7, 2, NULL);
INSERT INTO sq_attributes VALUES (5011, -5051, 'ATTRDEF_VALIDSET_UID', 'o.value_set_uid', 7, 2, NULL);
INSERT INTO sq_attributes VALUES (5011, -5052, 'ATTRDEF_VALIDATION_GROUP_NAME', 'o.lov_group', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (5011, -5053, 'ATTRDEF_BLOCK', 'o.attribute_block', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (5011, -5054, 'ATTRDEF_MCBCOLUMN', 'o.mcb_col', 6, 2, NULL);
INSERT INTO sq_attributes VALUES (5011, -5055, 'ATTRDEF_HELP_MESSAGE', 'o.help_message', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (5011, -5057, 'ATTRDEF_IS_ALLREVS', 'o.all_revisions', 5, 3, NULL);
INSERT INTO sq_attributes VALUES (5011, -5058, 'ATTRDEF_IS_PREVREV', 'o.copy_prev_rev', 5, 3, NULL);
INSERT INTO sq_attributes VALUES (5011, -5059, 'ATTRDEF_KEEP_UPDATE_HISTORY', 'o.keep_history', 5, 3, NULL);
INSERT INTO sq_attributes VALUES (5011, -5060, 'ATTRDEF_IS_SENSITIVE', 'o.sensitive', 5, 3, NULL);
INSERT INTO sq_attributes VALUES (5011, -5062, 'ATTRDEF_DEFAULT_VALUE', 'o.default_value', 9, 3, NULL);

-- Super-query dictionary of change-document relationship names (class 3 rows of
-- cpl_catalogue, obj_id REL_<name>, the name in attr_1), specification PRODUCT:NAME; RenameChdocRelationshipNameCmd
-- finds the uid of the one it is given by specification
INSERT INTO sq_classes VALUES (5008, 'cpl_catalogue o JOIN cpl_attributes a ON a.obj_uid = o.obj_uid AND o.obj_class = 3',
  'o.obj_uid', 'o.product_id || '':'' || a.attr_1', '-1 1,-2 1');
INSERT INTO sq_attributes VALUES (5008, -1, 'PRODUCT_NAME', 'o.product_id', 9, 3, NULL);
INSERT INTO sq_attributes VALUES (5008, -2, 'ID', 'a.attr_1', 9, 3, NULL);

-- Attribute definitions: the system class of a type (WithAttrs.QueryDefs of a type given by uid).
INSERT INTO sq_attributes VALUES (2147483648, -5018, 'PARENT_CLASS',
  '''solsario.adm.dimensions.objects.'' || DECODE(o.type_flag, ''B'', ''Baseline'', ''C'', ''ChangeDocument'', ''I'', ''Item'', ''P'', ''Part'', ''W'', ''WorkSet'', ''U'', ''User'')',
  10, 3, NULL);
